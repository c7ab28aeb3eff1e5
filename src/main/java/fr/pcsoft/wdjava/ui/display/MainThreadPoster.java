package fr.pcsoft.wdjava.ui.display;

import fr.pcsoft.wdjava.thread.UiThread;

public final class MainThreadPoster {

    /**
     * Permet de déléguer un code au prochain cycle du thread principal.
     */
    public static void postToMainThread(Runnable runnable){
        UiThread.getHandler().post(runnable);
    }

}
