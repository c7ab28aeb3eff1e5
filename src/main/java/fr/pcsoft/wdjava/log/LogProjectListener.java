/*
 * Project listener created by LogFile's static initializer; it ignores title, charset and
 * low-memory events.
 */
package fr.pcsoft.wdjava.log;

import fr.pcsoft.wdjava.core.application.ProjectListener;

final class LogProjectListener implements ProjectListener
{
	LogProjectListener()
	{
	}

	@Override
	public final void onChangementTitre(String title)
	{}

	@Override
	public final void onCharsetChanged(String charset)
	{}

	// Closes the log file when the project is closed
	@Override
	public final void onFermetureProjet()
	{
		LogFile.close();
	}

	@Override
	public final void onLowMemory()
	{}
}
