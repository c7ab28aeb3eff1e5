package fr.pcsoft.wdjava.core.charset;

final class CallbackTask implements Runnable {

	/**
	 * Tâche qui doit délivrer le résultat.
	 */
	final AsyncOperation	operation;

	CallbackTask(AsyncOperation operation) {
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
