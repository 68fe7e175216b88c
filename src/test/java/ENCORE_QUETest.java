/*
 * Runs checks against the live sketch on its animation thread. Each check becomes a FutureTask
 * that Sonde's post hook runs after a draw, one task per frame, while the test thread blocks on
 * its result. The sketch starts once for all tests, so they share its state and frame counter, and
 * they touch that state only inside such tasks.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.concurrent.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PImage;

// Le vrai sketch, lancé une fois comme le fait main; l'état se lit et se règle sur le fil
// d'animation, juste après un draw().
class ENCORE_QUETest {

  static ENCORE_QUE sketch = new ENCORE_QUE();
  static Sonde sonde = new Sonde();

  // PApplet appelle post() après chaque draw(): la sonde y exécute une tâche du test par image.
  public static class Sonde {
    final BlockingQueue<FutureTask<?>> taches = new LinkedBlockingQueue<>();

    public void post() {
      FutureTask<?> tache = taches.poll();
      // poll never blocks, so a frame with an empty queue simply passes.
      if (tache != null) tache.run();
    }
  }

  static <T> T apresDraw(Callable<T> lecture) throws Throwable {
    FutureTask<T> tache = new FutureTask<>(lecture);
    sonde.taches.add(tache);
    try {
      // The 60-second timeout bounds the wait if the sketch stops drawing.
      return tache.get(60, TimeUnit.SECONDS);
    } catch (ExecutionException e) {
      // Unwrapping the cause makes an assertion failure inside the task fail the test directly,
      // not as an ExecutionException.
      throw e.getCause();
    }
  }

  // numéro de l'image, angle, puis px et py de chaque carré
  static float[] etat() {
    // Two header slots, then x and y for 36 squares, so square i is at 2+2i and 3+2i.
    float[] etat = new float[2 + 72];
    etat[0] = sketch.frameCount;
    etat[1] = sketch.angle;
    for (int i = 0; i < 36; i++) {
      etat[2 + 2 * i] = sketch.tabCar[i].px;
      etat[3 + 2 * i] = sketch.tabCar[i].py;
    }
    return etat;
  }

  @BeforeAll
  static void lance() {
    // The hook is registered before runSketch so it is in place for the first frame.
    sketch.registerMethod("post", sonde);
    PApplet.runSketch(new String[] {"ENCORE_QUE"}, sketch);
  }

  @Test
  void setupEtPremiereImage() throws Throwable {
    apresDraw(() -> {
      assertEquals(1024, sketch.width);
      assertEquals(576, sketch.height);
      for (PImage image : new PImage[] {sketch.tex, sketch.tex2, sketch.fond}) {
        assertTrue(image.width > 0);
      }
      assertTrue(sketch.afficher);
      assertEquals(36, sketch.tabCar.length);
      for (int i = 0; i < 36; i++) {
        ENCORE_QUE.Carres c = sketch.tabCar[i];
        assertTrue(c.t.equals("   ") || Arrays.asList(sketch.Txt).contains(c.t), c.t);
        // Example: square 7 is in column 7/6 = 1, so px = 224+96 = 320, and py = 480-96*(7%6) =
        // 384.
        assertEquals(224 + 96 * (i / 6), c.px, "px du carré " + i);
        assertEquals(i < 6 ? 96 * i : 480 - 96 * (i % 6), c.py, "py du carré " + i);
        boolean gris = i == 5 || i == 35;
        boolean marine = i <= 4 || i == 11 || (i >= 12 && i <= 18) || (i >= 25 && i <= 29);
        int[] couleur = gris ? new int[] {225, 224, 194} : marine ? new int[] {8, 17, 50} : new int[] {206, 12, 20};
        assertArrayEquals(couleur, new int[] {c.ro, c.vrt, c.bl}, "couleur du carré " + i);
      }
      return null;
    });
  }

  @Test
  void animation() throws Throwable {
    float[] avant = apresDraw(ENCORE_QUETest::etat);
    float[] apres = apresDraw(ENCORE_QUETest::etat);
    // The reads can be several frames apart, so the expected angle scales with the elapsed frame
    // count.
    float images = apres[0] - avant[0];
    assertTrue(images > 0);
    assertEquals(avant[1] + images * sketch.inc, apres[1], 1e-4f);
    // Slots 2 to 73 hold the square positions, which must not change between frames.
    assertArrayEquals(Arrays.copyOfRange(avant, 2, 74), Arrays.copyOfRange(apres, 2, 74));
  }

  @Test
  void toursEtInverse() throws Throwable {
    int toursAvant = apresDraw(() -> {
      // un pas de 0.573 degré mène de 179.96 à 180.53 degrés: le demi-tour doit être compté
      sketch.angle = PConstants.PI + PApplet.radians(0.53f) - sketch.inc;
      return sketch.tours;
    });
    for (int image = 0; image < 3; image++) {
      apresDraw(() -> {
        assertEquals(sketch.tours % 2 == 0, sketch.inverse, "tours = " + sketch.tours);
        return null;
      });
    }
    // Over these frames, exactly one half-turn is counted.
    assertEquals(toursAvant + 1, (int) apresDraw(() -> sketch.tours));
    apresDraw(() -> {
      sketch.angle = PConstants.HALF_PI;
      int tours = sketch.tours;
      // Recomputing at HALF_PI must return the stored count and leave it unchanged.
      assertEquals(tours, sketch.calculeTours());
      assertEquals(tours, sketch.tours);
      return null;
    });
  }
}
