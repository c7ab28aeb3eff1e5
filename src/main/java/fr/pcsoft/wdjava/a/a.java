package fr.pcsoft.wdjava.a;

import fr.pcsoft.wdjava.core.application.ProjectListener;

final class a implements ProjectListener
{
	a()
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
		b.a();
	}

	@Override
	public final void onLowMemory()
	{}
}
