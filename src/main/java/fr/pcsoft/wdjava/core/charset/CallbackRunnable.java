package fr.pcsoft.wdjava.core.charset;

/**
 * {@link Runnable} délivrant le résultat d'une tâche.
 */
public final class CallbackRunnable implements Runnable {
	
	/**
	 * Tâche qui doit délivrer le résultat.
	 */
	final AsyncOperation operation;
	
	/**
	 * Constructeur
	 */
	public CallbackRunnable(final AsyncOperation operation) {
		this.operation = operation;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		operation.deliverResult();
	}

}
