/*
 * Deferred focus request that FocusError posts to the main thread, so that the target's
 * prendreFocus runs there rather than on the caller's thread.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.ui.UIObject;

final class FocusRunnable implements Runnable
{
    /**
     * Stored with the target but not read by run.
     */
    final FocusError owner;
    final UIObject target;

    FocusRunnable(FocusError focuserror, UIObject uiobject)
    {
        this.owner = focuserror;
        this.target = uiobject;
    }

    @Override
    public final void run()
    {
        target.prendreFocus();
    }
}
