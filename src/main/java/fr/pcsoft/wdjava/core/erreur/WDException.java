package fr.pcsoft.wdjava.core.erreur;

// Erreur WL levée à l'exécution (non vérifiée) ; la dernière levée reste consultable jusqu'à reset()
public class WDException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private static WDException derniere;

	private final int code;

	public WDException(String message) {
		this(message, 0, null);
	}

	public WDException(String message, Throwable cause) {
		this(message, 0, cause);
	}

	public WDException(String message, int code) {
		this(message, code, null);
	}

	public WDException(String message, int code, Throwable cause) {
		super(message, cause);
		this.code = code;
		derniere = this;
	}

	public int getCode() {
		return code;
	}

	public static WDException getDerniere() {
		return derniere;
	}

	/** Oublie l'exception en cours (fin d'un bloc qui l'a traitée). */
	public static void reset() {
		derniere = null;
	}
}
