import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;

//le sketch tourne une fois pour toute la classe, lancé comme main() le lance
class BleuBlancRougeTest {
	static BleuBlancRouge sketch = new BleuBlancRouge();

	@BeforeAll
	static void lance() throws InterruptedException {
		PApplet.runSketch(new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "BleuBlancRouge" }, sketch);
		// l'OpenGL logiciel ne dessine que quelques images par seconde : on attend les images, pas le temps
		for (int i = 0; sketch.frameCount < 5; i++) {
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
		assertEquals(0, sketch.highest);
		// un dixième de seconde de la à 440 Hz, joué sur la sortie par défaut, que la ligne d'entrée enregistre
		AudioFormat format = new AudioFormat(44100, 16, 1, true, false);
		byte[] son = new byte[8820];
		for (int i = 0; i < son.length / 2; i++) {
			short v = (short) (16000 * Math.sin(2 * Math.PI * 440 * i / 44100));
			son[2 * i] = (byte) v;
			son[2 * i + 1] = (byte) (v >> 8);
		}
		try (SourceDataLine sortie = AudioSystem.getSourceDataLine(format)) {
			sortie.open(format);
			sortie.start();
			int fin = sketch.frameCount + 20;
			while (sketch.highest <= 200 && sketch.frameCount < fin) {
				sortie.write(son, 0, son.length);
			}
		}
		assertTrue(sketch.highest > 200, "highest = " + sketch.highest);
	}

	@Test
	void laBandeSonJoue() {
		assertTrue(sketch.player.position() > 0);
	}
}
