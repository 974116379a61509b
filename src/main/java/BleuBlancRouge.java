import ddf.minim.AudioInput;
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;
import ddf.minim.analysis.FFT;

import java.util.ArrayList;

import processing.core.PApplet;

public class BleuBlancRouge extends PApplet {
	//Variables du programme
	float espaceX=1.25f;
	int largeur;
	//tableau pour stocker les courbes
	ArrayList<Sinuso> tableauSin;
	Sinuso sinus;
	int couleur;
	//il faut déclarer les variables audio.  AudioPlayer et AudioInput
	//on peut avoir besoin d'un objet FFT
	//Minim la librairie
	Minim minim;
	AudioPlayer player;
	FFT fft;
	FFT fftLin;
	AudioInput in;
	int highest=0;

	public void settings() {
		//le moteur OpenGL permet la 3D
		size(1024, 768, "processing.opengl.PGraphicsOpenGL");
	}

	public void setup() {
		background(0);
		// Curves run 124 pixels past the window, so 1148 / 1.25 gives 918 points per curve.
		largeur=width+124;
		//initialisation du tableau
		tableauSin= new ArrayList<Sinuso>();
		// Création de 15 courbes sinusoïdales.
		for (int i=0; i<15; i++) {
			// Variables randomisées.
			float periodeInit = random(100, 500);
			float amplitudeInit = random(100, height/2);
			// Angle step between two neighbouring points, so one full wave spans periodeInit
			// pixels; with a period of 200, 2π/200 × 1.25 ≈ 0.039 radians per point.
			float decalage= 2 *PI/ periodeInit *espaceX;
			float angleInit = random(1500, 3000);
			int choix = parseInt(random(4));
			// choix aléatoire de la couleur de la courbe parmi bleu, rouge, blanc et noir.
			if (choix == 0){
				couleur= color(2,24,242);
			}
			else if (choix==1) {
				couleur = color(255,0,0);
			}
			else if(choix ==2)
				couleur = color(255);

			else
				couleur = color(0);
			//instanciation de l'objet courbe (Sinus)
			sinus = new Sinuso(angleInit, amplitudeInit, periodeInit, decalage, couleur);
			//stockage de l'objet dans le tableau
			tableauSin.add(sinus);
		}
		//on assigne minim à this
		minim= new Minim(this);
		//on assigne in à la ligne d'entrée stéréo
		in= minim.getLineIn(Minim.STEREO, 1024, 44100);
		//on créé un objet FFT qui a les propriétés pour analyser la ligne in
		fft=new FFT( in.mix.size(), 44100 );
		fftLin=new FFT( in.mix.size(), 44100);
		// fftLin is only used for its average count, which sets the 128-bin width of each sum
		// below.
		fftLin.linAverages(128);
		//on assigne player au fichier audio à charger et à lire
		player= minim.loadFile("aylermarseil.mp3");
		//on lance la lecture
		player.play();
		//fixation du gain
		player.setGain(10);
	}


	public void draw()
	{
		background(0);
		frameRate(60);

		// calcule le spectre de fréquence de la bande de fréquence audio donnée
		fft.forward( in.left );

		//le pic est celui de cette image, pour que la profondeur suive le son
		highest=0;
		//ci dessous, on parcourt le spectre de fréquence.
		for(int i = 0; i < fft.specSize(); i++){
			// Sums the bins from i*8 onward, 128 at a time, and keeps the largest running partial
			// sum as the frame's peak.
			float somme=0;
			for(int k=0; k<fftLin.avgSize(); k++)
			{
				somme +=fft.getFreq(i*8+k);
				if (somme>highest) {
					highest=(int)somme;
				}
			}
			//fin du parcours
		}
		//mapping des valeurs Z. Ajustement de l'effet de profondeur selon les valeurs captées par in.
		float valeurMap=map(highest, 200, 20000, -3000, -500);
		//évaluation de valeurs Y pour chaque courbe 
		for (int i=0;i<tableauSin.size(); i++){
			//mise à jour de l'objet courbe sinus
			//il faut faire le mapping des valeurs audio en dehors de l'objet sinus. Ne pas oublier de passer la valeur mapée audio ici
			sinus=tableauSin.get(i);
			sinus.evalueCourbe(valeurMap);
		}
		//rappel du certain Ayler
		fill(255);
		textSize(14);
		text("Albert Ayler, 13/07/1936 - 25/11/1970", 50,  700);
	}

	// la méthode dispose() est appelée à la fermeture d'un sketch. elle permet d'appliquer certaines actions.

	public void dispose()
	{
		// toutes les méthodes getLineIn, getLineOut, loadSample et loadFile créent des objets qui doivent être libérés.
		// nous devons libérer cet audio player puisque nous allons quitter la sketch.
		player.close();

		// arrêt de minim avant super.dispose()
		minim.stop();
		super.dispose();
	} 

	//la classe courbe sinusoidale....
	class Sinuso {
		float angle;
		float periode;
		float amplitude;
		float resetAmpl;
		float diffX;
		float [] tableauY;
		int coul;
		float initDiffx;
		float inc=0.0002f;
		//constructeur-----
		Sinuso(float angle, float amplitude, float periode, float diffX, int coul) {
			this.angle = angle;
			this.amplitude = amplitude;
			this.periode = periode;
			this.diffX = diffX;
			this.initDiffx=diffX;
			this.resetAmpl=this.amplitude;
			this.coul=coul;
		}
		//---------


		public void evalueCourbe(float profondeur) {
			// Création du tableau Y selon la largeur de la fenêtre.
			tableauY=new float[parseInt(largeur/espaceX)];


			// On fait varier la variable float angle à chaque frame pour faire avancer la courbe.
			angle+= random(-0.04f,0.4f);
			// Augmentation aléatoire de l'amplitude toutes les 50 frames.
			if(frameCount%50==0){
			// Amplitude keeps growing by 15 to 200 every 50 frames until the reset further down.
			float ajout= random(15,200);
			amplitude+=ajout;
		}
			// On remplit le tableauY, avec les valeurs y. 
			for(int i=0; i<tableauY.length; i++) {
				tableauY[i]= sin(angle)*amplitude;
				//Remise à zéro de l'amplitude et du décalage avec valeurs autoajustables.
				angle+=diffX;
				// Each curve starts between 1500 and 3000 and only moves forward on average, so it
				// eventually passes 4000; the reset then puts back the starting spacing and
				// amplitude, undoing the growth added every 50 frames.
				if(angle>4000) {
					angle=random(1000,3000);
					diffX=initDiffx;
					amplitude=resetAmpl;
				}
			}
			// Call de la méthode qui dessine les courbes.

			traceCourbe(profondeur);
		}

		public void traceCourbe(float profondeur) {
			// inc grows by a whole radian each frame, so the rotation spins much faster than angle
			// alone would make it.
			inc +=1;
			pushMatrix();
			translate(248,0,profondeur);
			rotateY(angle+inc);
			noStroke();
			smooth();
			fill(coul);
			noStroke();
			for(int i=0; i<tableauY.length; i++) {
				ellipse( i*espaceX, height/2+tableauY[i], 20, 20);
			}
			popMatrix();
		}
	}//------------Fin classe

	//la fonction main lance le sketch en mode plein écran (present).
	public static void main(String _args[]) {
		PApplet.main(new String[] { "--present", "--window-color=#666666", "--stop-color=#cccccc", "BleuBlancRouge" });
	}
}
