import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import processing.core.PApplet;

//le sketch tourne une fois pour toute la classe, lancé comme main() le lance
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BleuBlancRougeTest {
	/**
	 * Static so every test sees the same running sketch.
	 */
	static BleuBlancRouge sketch = new BleuBlancRouge();

	@BeforeAll
	static void lance() throws InterruptedException {
		PApplet.runSketch(new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "BleuBlancRouge" }, sketch);
		// l'OpenGL logiciel ne dessine que quelques images par seconde : on attend les images, pas le temps
		for (int i = 0; sketch.frameCount < 5; i++) {
			// 2400 waits of 50 ms allow the sketch up to two minutes to start.
			assertTrue(i < 2400, "le sketch ne dessine pas");
			Thread.sleep(50);
		}
	}

	@Test
	void quinzeCourbesDePoints() {
		List<Integer> couleurs = List.of(sketch.color(2,24,242), sketch.color(255,0,0), sketch.color(255), sketch.color(0));
		assertEquals(15, sketch.tableauSin.size());
		for (BleuBlancRouge.Sinuso courbe : sketch.tableauSin) {
			assertTrue(couleurs.contains(courbe.coul));
			assertEquals(918, courbe.tableauY.length);
		}
	}

	@Test
	void laProfondeurSuitLaLigneEntree() throws Exception {
		// Nothing plays yet, so the peak starts at zero.
		assertEquals(0, sketch.highest);
		// un dixième de seconde de la à 440 Hz, joué sur la sortie par défaut, que la ligne d'entrée enregistre
		AudioFormat format = new AudioFormat(44100, 16, 1, true, false);
		// 4410 mono 16-bit samples, 0.1 s at 44100 Hz, take 8820 bytes.
		byte[] son = new byte[8820];
		for (int i = 0; i < son.length / 2; i++) {
			short v = (short) (16000 * Math.sin(2 * Math.PI * 440 * i / 44100));
			// The format is little-endian, so the low byte comes first.
			son[2 * i] = (byte) v;
			son[2 * i + 1] = (byte) (v >> 8);
		}
		int fort = 0;
		try (SourceDataLine sortie = AudioSystem.getSourceDataLine(format)) {
			sortie.open(format);
			sortie.start();
			int fin = sketch.frameCount + 20;
			while (fort <= 200 && sketch.frameCount < fin) {
				// write blocks until the line has room, which keeps the loop at playback speed; it
				// stops once the peak passes 200 or after 20 frames.
				sortie.write(son, 0, son.length);
				fort = sketch.highest;
			}
		}
		assertTrue(fort > 200, "highest = " + fort);
		// le son arrêté, la profondeur retombe : le pic est celui de chaque image
		for (int fin = sketch.frameCount + 40; sketch.highest > 200 && sketch.frameCount < fin; ) {
			Thread.sleep(50);
		}
		assertTrue(sketch.highest <= 200, "highest = " + sketch.highest);
	}

	@Test
	void laBandeSonJoue() {
		assertTrue(sketch.player.position() > 0);
	}

	static int lignesOuvertes() {
		int n = 0;
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			Mixer mixer = AudioSystem.getMixer(info);
			n += mixer.getSourceLines().length + mixer.getTargetLines().length;
		}
		return n;
	}

	// dispose() est ce qu'appellent Échap et la fermeture de la fenêtre ; en dernier, car il arrête le sketch
	@Test
	@Order(Integer.MAX_VALUE)
	void laFermetureLibereLAudio() throws InterruptedException {
		// Checked first so that zero after dispose shows the lines were really closed.
		assertTrue(lignesOuvertes() > 0);
		sketch.dispose();
		// Minim ferme ses lignes depuis ses propres fils
		for (int i = 0; lignesOuvertes() > 0 && i < 100; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, lignesOuvertes());
	}
}
