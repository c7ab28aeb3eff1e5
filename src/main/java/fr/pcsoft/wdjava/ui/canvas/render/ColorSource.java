package fr.pcsoft.wdjava.ui.canvas.render;

/**
 * Interface définissant un élément de Canvas pouvant définir la couleur souhaitée.
 */
interface ColorSource {
	// Couleurs prédéfinies
	static final SolidColor
		UNSET = new SolidColor(0xFFFFFFFF, (byte) 0),
		ZERO = new SolidColor(0x00000000, (byte) 0);
	
	/**
	 * Libère la mémoire associée à l'élément
	 */
	void release();
}
