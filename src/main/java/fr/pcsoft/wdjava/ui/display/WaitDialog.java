package fr.pcsoft.wdjava.ui.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.util.Stack;

/**
 * Dialogue de sablier<br>
 */
public final class WaitDialog extends Dialog {
	/**
	 * L'instance actuelle du dialogue
	 */
	private static WaitDialog instance = null;

	/**
	 * @return L'instance actuelle du dialogue d'attente
	 */
	public static WaitDialog getInstance() {
		if (instance == null) {
			instance = new WaitDialog(ActivityProvider.getCurrentActivity());
		}
		return instance;
	}

	/**
	 * Ferme le dialogue pour l'activite demandee<br>
	 * 
	 * @param current
	 *            l'activite concernee
	 */
	public static void dismissForActivity(Activity current) {
		if (hasActiveInstance() && instance.activity == current) {
			instance.releaseDialog();
		}
	}

	/**
	 * Verifie si le dialogue est actuellement active<br>
	 * 
	 * @return true si une instance de dialogue est actuellement enregistree
	 */
	public final static boolean hasActiveInstance() {
		return instance != null && instance.depth > 0;
	}

	/**
	 * La barre de progression tournante
	 */
	private ProgressBar progressBar = null;

	/**
	 * Le viewer de chaine du message
	 */
	private TextView messageView = null;

	/**
	 * Le stack du message a afficher
	 */
	Stack<String> messages = new Stack<String>();

	/**
	 * La profondeur actuelle du dialogue
	 */
	private int depth = 0;

	/**
	 * La reference a la fenetre d'activation du dialogue
	 */
	private Activity activity = null;

	/**
	 * Constructeur du dialogue de sablier avec barre de progression
	 */
	private WaitDialog(Context context) {
		super(context);
		if (context instanceof Activity) {
			// Memorise l'activite d'ouverture du dialogue
			activity = (Activity) context;
		}
	}

	/**
	 * Reinitialiser l'instance du dialogue<br>
	 */
	private void reset() {
		activity = null;
		progressBar = null;
		messageView = null;
		if (messages != null) {
			messages.clear();
		}
		instance = null;
	}

	/**
	 * Liberer l'instance, fermer le dialogue et reinitialiser<br>
	 */
	private void releaseDialog() {
		super.dismiss();
		reset();
	}

	/**
	 * Modifie le message affiche dans le sablier
	 * 
	 * @param szMessage
	 *            le nouveau de message
	 * @param vibrate
	 *            faire vibrer le feedback de changement de contenu
	 */
	public final void setMessage(String szMessage, boolean vibrate) {
		if (hasActiveInstance()) {
			if (StringUtils.isEmpty(szMessage)) {
				messageView.setVisibility(View.GONE);
				messageView.setText("");
			} else {
				messageView.setText(szMessage);
				messageView.setVisibility(View.VISIBLE);
			}
			if (vibrate) {
				FeedbackUtil.performFeedback(-50);
			}
		}
	}

	/**
	 * Depiler le message de message en cours et reduit la profondeur de la pile
	 * de message<br>
	 */
	public final void popMessage() {
		if (depth > 0) {
			depth--;
			messages.pop();
			if (depth > 0) {
				setMessage(messages.isEmpty() ? "" : messages.peek(), true);
			} else {
				releaseDialog();
			}
		}
	}

	/**
	 * Empile un nouveau message au dessus de la pile des messages<br>
	 * Assure aussi l'affichage du dialogue d'attente au besoin<br>
	 * 
	 * @param entry
	 *            le message a afficher
	 */
	public final void pushMessage(String entry) {
		if (activity != null && activity.isFinishing() == false) {
			if (depth == 0) {
				show();
			}
			depth++;
			messages.push(entry);
			setMessage(entry, depth > 1);
			if (depth == 1) {
				FeedbackUtil.performFeedback(-20);
			}
		} else {
			releaseDialog();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Creation du layout
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LinearLayout group = new LinearLayout(getContext());
		group.setOrientation(LinearLayout.HORIZONTAL);

		// ajouter le sablier tournant au layout
		progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminate(true);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		group.addView(progressBar, params);

		// Creer la vue qui accueillera le message
		messageView = new TextView(getContext());
		float density = Resources.getSystem().getDisplayMetrics().density;
		messageView.setPadding((int) Math.floor(10f * density), 0, 0, 0);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
		params =
				new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		group.addView(messageView, params);
		int padding = (int) Math.floor(15f * density);
		group.setPadding(padding, padding, padding, padding);

		setCancelable(false);
		setContentView(group);
	}

} // WaitDialog
