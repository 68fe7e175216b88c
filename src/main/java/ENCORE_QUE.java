import processing.core.PApplet;
import processing.core.PImage;

public class ENCORE_QUE extends PApplet {

// Variables
// Les carrés sont des objets de classe Carres
Carres[] tabCar;
Carres car;
// fond est le fond d'écran sur lequel on disposera les carrés. 
PImage fond, tex, tex2;
// afficher indique si la mise en place initiale des carrés a été faite.
boolean afficher = false;
// tableau des mots tirés à l'aide du random (voir plus loin)
String[] Txt = {"en", "silence", "le", "temps", "nous", "broie"};
// t est le nombre de tours comptés par calculeTours()
int tours = 1, t = 0;
// inverse est un interrupteur basculant selon la parité du nombre de tours. 
boolean inverse = false, exception = false;
float pi = 3.414116f, inc = 0.01f, angle = 0f;

public void setup() {
  background(134, 73, 7);
  tabCar = new Carres[36];
  fond = loadImage("minimal1.jpg");
  // avec ces variables, je crée un tableau de Carres en position verticale par bonds de 96 px
  // nbre = 0...35
  int i;
  float offsetY = 0;
  int nbre = 0;
  for (i = 0; i < 36; i++) {
    // j'en profite pour ajouter un texte qui fournit un mot au hasard parmi les 6 que j'ai définis dans un tableau (voir plus haut).
    // cette variable prend une valeur hasardeuse entre 0 et 35
    int zard = (int)random(36); 
    String tx =""; // initialisation de la variable tx
    if (zard<6) { // si la variable zard est inférieure à 6
      tx = Txt[zard];
      // tx prend pour valeur un mot du tableau des mots.
    } else {
      tx = "   ";
      // l'absence de mot (3 espaces)
    }
    // Every square starts at x = 224 with a size of 96x96 and a depth of 15; y steps by 96 per
    // index, reaching 3360 for index 35 until draw resets it.
    car = new Carres(224, offsetY, 0, 96, 96, 15, 206, 12, 20, 0.01f, 0.01f, nbre, tx);
    tabCar[i]=car;
    // j'ajoute de 96 pixel en 96 pixel
    offsetY+=96;
    // je relève à chaque fois le numéro du carré en initialisant une variable que je vais transmettre au constructeur
    nbre++;
  }

  tex = loadImage("pensee.jpg");
  tex2 = loadImage("arriere.jpg");
  // With NORMAL, the last two vertex arguments in TexturedCube are texture coordinates from 0
  // to 1, not pixels.
  textureMode(NORMAL);
  // textures du cube qui remplace le carré 19
}

public void draw() {
  // Clearing only every fifth frame lets the boxes drawn in the four frames between leave a trail.
  if (frameCount%5==0) // de temps en temps j'efface l'écran, de manière à voir la trainée laissée par les carrés.
  background(134, 73, 7);
  lights();   
  fill(147, 133, 108);
  // quelques écritures
  text("la pensée", 50, 50);
  text("broie",50,500);
  text("son chocolat",900,50);
  text("en silence",900,500);

  // i variera de 0 à 35 et j'aurai pour chaque valeur connue de i le carré voulu.
  // j'appelle chaque carré grâce à l'indice i du tableau
  int i;

  // une fois au tout départ:
  if (!afficher) {  // les boucles suivantes placent les carrés en 6 colonnes (6x6)
    for (i=0; i<6; i++) {
      Carres car1=tabCar[i];
      car1.affiche();
    }
    float offsetY =96;
    for (i=6; i<12; i++) {
      Carres car2=tabCar[i];
      // car is the last square built in setup, and all squares share tailleW = 96, so column n
      // moves right by 96*n, e.g. 224 + 96 = 320 here.
      car2.resetX(car.tailleW); // on décale vers l'avant les 6 carrés de la deuxième colonne
      car2.getY();
      // offsetY runs 96..576, so y goes 480, 384 ... 0: this column fills bottom to top, while the
      // first column keeps its setup values 0..480, top to bottom.
      car2.resetY(576-offsetY); // On se décale de 480 en partant de i=6
      offsetY+=96;
      car2.affiche();
    }
    offsetY=96;
    for (i=12; i<18; i++) {
      Carres car3=tabCar[i];
      car3.resetX(car.tailleW*2); // on décale vers l'avant les 6 carrés de la troisième colonne
      car3.getY();
      car3.resetY(576-offsetY); // On se décale de 480 en partant de i=12
      offsetY+=96;
      car3.affiche();
    }
    offsetY=96;
    for (i=18; i<24; i++) {
      Carres car4=tabCar[i];
      car4.resetX(car.tailleW*3); // on décale vers l'avant les 6 carrés de la quatrième colonne
      car4.getY();
      car4.resetY(576-offsetY); // On se décale de 480 en partant de i=18
      offsetY+=96;
      car4.affiche();
    }
    offsetY=96;
    for (i=24; i<30; i++) {
      Carres car5=tabCar[i];
      car5.resetX(car.tailleW*4); // on décale vers l'avant les 6 carrés de la cinquième colonne
      car5.getY();
      car5.resetY(576-offsetY); // On se décale de 480 en partant de i=24
      offsetY+=96;
      car5.affiche();
    }
    offsetY=96;
    for (i=30; i<36; i++) {
      Carres car6=tabCar[i];
      car6.resetX(car6.tailleW*5); // on décale vers l'avant les 6 carrés de la sixieme colonne
      car6.getY();
      car6.resetY(576-offsetY); // On se décale de 480 en partant de i=30
      offsetY+=96;
      car6.affiche();
    }
    // quelques carres en gris
    // les grands coins rapidement
    Carres coinG = tabCar[5];
    coinG.setColor(225, 224, 194);
    coinG.affiche();
    Carres coinD = tabCar[35];
    coinD.setColor(225, 224, 194);
    coinD.affiche();
    // puis quelques mouchetures de noir 
    Carres noir18 = tabCar[18];
    noir18.setColor(8, 17, 50);
    noir18.affiche();
    Carres noir11 = tabCar[11];
    noir11.setColor(8, 17, 50);
    noir11.affiche();
    for (i=4; i>-1; i--) {
      Carres noir = tabCar[i];
      noir.setColor(8, 17, 50);
      noir.affiche();
    }
    for (int j=12; j<18; j++) {
      Carres noir3 = tabCar[j];
      noir3.setColor(8, 17, 50);
      noir3.affiche();
    }
    for (int j=25; j<30; j++) {
      Carres noir5 = tabCar[j];
      noir5.setColor(8, 17, 50);
      noir5.affiche();
    }
    afficher = true;
  } else {
    // Tours de manège:
    for (int k = 0; k < tabCar.length; k++) {
      Carres c = tabCar[k];
      // The angle sign flips once per square, 36 times per frame; 36 is even, so angle ends the
      // loop with the sign it started with.
      if (inverse)
        angle = -angle;
      scale(1f, 1f, 1f);
      if (k==19) {
        // le carré 19 est remplacé par un cube texturé
        pushMatrix();
        // The cube is centred where box 19 would be; scale 48 on a cube running from -1 to 1 gives
        // a 96 px side and, with z scaled by 4, a depth of 8.
        translate(c.px+c.tailleW/2,c.py+c.tailleW/2, 0f);
        rotateY(0.012f*frameCount);
        scale(48,48, 4);
        TexturedCube();
        popMatrix();
      } else {
        scale(1f, 1f, 1f);
        c.affiche();
      }
    }
  }
  // compte les tours
  t = calculeTours();
  stroke(127);
  strokeWeight(100);
  line(0, height/2, width, height/2);
  pushMatrix(); 
  translate(0,0,2);
  fill(139,15,20);
  textSize(12);
  text("j. dupont - 2018",width-138,height/2+4);
  popMatrix();
    // An even count returned by calculeTours sets inverse, which flips the rotation sign used in
    // affiche.
    if (t%2==0) {
      inverse = true;
    } 
    else {
      inverse = false;
    }
    // At 0.01 rad per frame the angle grows by about 0.57 degrees each frame.
    angle+=inc;
}

// la fonction de placage de texture sur un cube
public void TexturedCube() {
  beginShape(QUADS);
  texture(tex);

  vertex(-1, -1, 1, 0, 0);
  vertex( 1, -1, 1, 1, 0);
  vertex( 1,  1, 1, 1, 1);
  vertex(-1,  1, 1, 0, 1);

  endShape();

  beginShape(QUADS);
  texture(tex2);

  vertex( 1, -1, -1, 0, 0);
  vertex(-1, -1, -1, 1, 0);
  vertex(-1,  1, -1, 1, 1);
  vertex( 1,  1, -1, 0, 1);
  endShape();

  beginShape(QUADS);
  texture(tex);

  vertex(-1,  1,  1, 0, 0);
  vertex( 1,  1,  1, 1, 0);
  vertex( 1,  1, -1, 1, 1);
  vertex(-1,  1, -1, 0, 1);

  endShape();

  beginShape(QUADS);
  texture(tex);    

  vertex(-1, -1, -1, 0, 0);
  vertex( 1, -1, -1, 1, 0);
  vertex( 1, -1,  1, 1, 1);
  vertex(-1, -1,  1, 0, 1);

  endShape();

  beginShape(QUADS);
  texture(tex);

  vertex( 1, -1,  1, 0, 0);
  vertex( 1, -1, -1, 1, 0);
  vertex( 1,  1, -1, 1, 1);
  vertex( 1,  1,  1, 0, 1);

  endShape();

  beginShape(QUADS);
  texture(tex);

  vertex(-1, -1, -1, 0, 0);
  vertex(-1, -1,  1, 1, 0);
  vertex(-1,  1,  1, 1, 1);
  vertex(-1,  1, -1, 0, 1);

  endShape();
}

// on compte un tour quand chacun des carrés a effectué la moitié de sa rotation autour de son axe YY
public int calculeTours() {
  float angRot = degrees(angle);
  // le demi-tour est compté quand le reste passe sous le pas d'une image (inc, environ 0.573 degré)
  if (abs(angRot%180) < degrees(inc)) {  
    tours++;
  }

  // tours only ever grows; starting at 1 makes the first count odd.
  return tours; // comptage infini
}

public void mouseReleased() {
  Carres car = tabCar[1];
  car.getAngle();
}
//  la Classe Carres: carrés ou parallélépipède rectangle.

class Carres {

  // propriété du carré: initialement une position float px et py
  float px, py, pz, initz, initx, inity;
  // une couleur rouge, vert et bleu (valeurs entières)
  int ro, vrt, bl;
  // une taille horizontale (taille des cotés du carré)
  float tailleW, tailleH, tailleEp, initTailleW;
  // une vitesse réellement horizontale et réellement verticale:
  float vitesseX, initvitesseX, vitesseY, initvitesseY;
  // le numéro du carré:
  int numero;
  // un angleR de rotation
  float angleR;
  // un texte
  String t ;


  Carres(float x, float y, float z, float tw, float ty, float prof, int rouge, int vert, int bleu, float vitx, float vity, int nbr, String tt) {

    px=x;
    py=y;
    pz= z;
    initz=z;
    initx=x;
    inity=y;
    ro=rouge;
    vrt=vert;
    bl=bleu;
    tailleW=tw;
    tailleH=ty;
    tailleEp=prof;
    initTailleW=tailleW;
    vitesseX=vitx;
    // on mémorise la vitesse initiale
    initvitesseX=vitx;
    vitesseY=vity;
    initvitesseY=vity;
    // on mémorise le numéro du carré et l'angleR de rotation initial
    numero = nbr;
    // This reads the sketch's shared angle; affiche rotates with that shared angle, never with
    // angleR.
    angleR = angle;
    t = tt;
    if (numero==19) {
      // le carré 19 a un angle initial différent
      angleR = 0.010f;
    }
  }

  public void resetX(float augmente) {
    // repositionner une nouvelle position en X
    px =  px + augmente;
  }

  public float getY() {
    // récupérer la position en Y
    return py;
  }
  public void resetY(float diminue) {
    // repositionner une nouvelle position en Y
    py = diminue;
  }
  // définir et récupérer une nouvelle couleur
  public void setColor(int cr, int cv, int cb) {
    ro=cr;
    vrt=cv;
    bl=cb;
  }

  public int getColor() {
    return color(ro, vrt, bl);
  }

  // pour animer l'objet (pour le moment rien à l'intérieur)
  public void update() {
  }
  // affichage du carré ET des rectangles qui le suivront
  // les rectangles seront communs à toute la classe.
  public void affiche() {
    // on met la couleur associée au carré ro, vrt, bl
    fill(ro, vrt, bl);
    noStroke();
    pushMatrix();
    translate(px + tailleW/2, py + tailleW/2, pz);
    // The sign follows the sketch-wide inverse switch, so every square turns the same way in a
    // given frame.
    if (!inverse)
      rotateY(angle);
    else
      rotateY(-angle);
    // on dessine le carré
    box(tailleW, tailleW, tailleEp);
    fill(255);
    popMatrix();
      // les rectangles communs sont placés à partir du carré 1, et derrière: le seul élément qui 
      // bouge est le carré
      pushMatrix();
      // The background bars are anchored on square 1, not on this square, so each call draws the
      // same six bars again.
      float xx = tabCar[1].px + tailleW/2;
      float yy = tabCar[1].py;
      noStroke();
      // Pushing the bars back by tailleW+3 (99 px) keeps them behind the 96 px boxes as those
      // turn.
      translate(xx, yy, -(tailleW+3));
      fill(100, 73, 7);
      box(tailleW, height*2, tailleEp);
      popMatrix();
      pushMatrix();
      xx+=tailleW;
      translate(xx, yy, -(tailleW+3));
      fill(100, 73, 7);
      box(tailleW, height*2, tailleEp);
      popMatrix();
      pushMatrix();
      xx+=tailleW;
      translate(xx, yy, -(tailleW+3));
      fill(100, 73, 7);
      box(tailleW, height*2, tailleEp);
      popMatrix();
      pushMatrix();
      xx+=tailleW;
      translate(xx, yy, -(tailleW+3));
      fill(100, 73, 7);
      box(tailleW+32, height*2, tailleEp);
      popMatrix();
       pushMatrix();
      // The extra 26 px, together with the widths of 128 and 116 on either side of it, spreads the
      // fourth and fifth bars apart.
      xx+=tailleW+26;
      translate(xx, yy, -(tailleW+3));
      fill(100, 73, 7);
      box(tailleW+20, height*2, tailleEp);
      popMatrix();
      pushMatrix();
      xx+=tailleW;
      translate(xx, yy, -(tailleW+3));
      fill(100, 73, 7);
      box(tailleW, height*2, tailleEp);
      popMatrix();
  }
  // rendre accessible l'angleR
  public float getAngle() {
    return angleR;
  }
  // placer un nouvel angleR de rotation
  public void setAngle(float an) {
    angleR = an;
  }
}
  /**
   * P3D is needed for translate with z, rotateY, box and textures.
   */
  public void settings() {  size(1024, 576, P3D); }

  static public void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "ENCORE_QUE" };
    if (passedArgs != null) {
      // The sketch name comes first so PApplet.main knows which class to start; extra arguments
      // follow it.
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }
}
