package fr.pcsoft.wdjava.ui.display;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.context.ContextInfo;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ListContainer;
import fr.pcsoft.wdjava.ui.champs.NamedField;
import fr.pcsoft.wdjava.ui.champs.PositionedLayoutParams;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.DisabledColorStateList;
import fr.pcsoft.wdjava.ui.scroll.ContainerCallback;
import fr.pcsoft.wdjava.ui.scroll.GestureHorizontalScrollView;
import fr.pcsoft.wdjava.ui.scroll.GestureScrollView;

public final class ViewHelper extends ControlResolver {

   private final static String[] lookupStrings=new String[]{xorDecode(prepareChars("")),xorDecode(prepareChars(""))};

	/**
	 * Permet d'ajouter la {@link View} spécifiée dans le {@link GestureScrollView}.
	 * <br>Gère la taille minimale de la vue à afficher et gère la scrollbar horizontale.
	 * @param u_scrollView_p Le {@link GestureScrollView} contenant la vue à gérer.
	 * @param u_view_p La vue à gérer.
	 * @param u_width_p La taille à donner à la vue.
	 * @param p_parentWidth_p La taille de la vue parent.
	 */
	public static final void placeViewInContainer(GestureScrollView u_scrollView_p, View u_view_p,int u_width_p,int p_parentWidth_p) {
		if (u_width_p>p_parentWidth_p) {
			View u_previous_p=u_scrollView_p.getChildAt(0); 
			if ((u_previous_p==u_view_p)||(u_previous_p==null)) {
				u_scrollView_p.removeAllViews();
				// On ajoute un scroll horizontal
				GestureHorizontalScrollView scroll_p=new GestureHorizontalScrollView(ActivityProvider.getCurrentActivity());					
				scroll_p.addView(u_view_p);
				ContainerCallback u_listener_p=u_scrollView_p.scrollListener;
				if (u_listener_p!=null) {
					scroll_p.scrollListener=u_listener_p;
				}
				u_scrollView_p.addView(scroll_p);
			}
			int u_newHeight_p=getViewHeight(u_scrollView_p); 
			if (getViewHeight(u_view_p) < u_newHeight_p) {
				// Si la hauteur du control est plus petite que celle de la parent, on l'étire
				setViewSize(u_view_p, getViewWidth(u_view_p), u_newHeight_p);
			}
		} else {
			int u_prevHeight_p=getViewHeight(u_view_p);
			// La hauteur de la vue doit au minimum avoir la hauteur du scroll
			int u_scrollHeight_p=getViewHeight(u_scrollView_p);
			int u_newHeight_p=(u_prevHeight_p<u_scrollHeight_p)?u_scrollHeight_p:u_prevHeight_p;
			if (u_width_p!=p_parentWidth_p || u_prevHeight_p<u_scrollHeight_p) {
				// La vue prend la largeur du parent
				setViewSize(u_view_p,p_parentWidth_p,u_newHeight_p);
			}
			View u_previous_p=u_scrollView_p.getChildAt(0);
			if (u_previous_p!=u_view_p) {
				if (u_previous_p!=null) {
						// Si on permute le contenu de la vue, on va supprimer l'ancien contrôle
						ViewParent u_parent_p=u_view_p.getParent();
						if ((u_parent_p!=null)&&(u_parent_p instanceof ViewGroup)) {
							((ViewGroup)u_parent_p).removeView(u_view_p);
						}
						u_scrollView_p.removeAllViews();
				}
				// On ajoute la vue à afficher
				u_scrollView_p.addView(u_view_p);
			}
		}		
	}

    /**
     * Méthode permettant de désactiver l'affichage automatique du clavier à l'ouverture de la fênetre.<br>
     * <b>Note:</b> Le clavier ne sera pas affiché à l'ouverture de la fenêtre courante.
     */
    public static void disableKeyboardOnOpen() {
        WDFenetre f_popup_p=(WDFenetre) WDAppelContexte.getContexte().getCurrentWindow();
        if (f_popup_p!=null && !f_popup_p.isInitialisee()) {
            // On est dans l'ouverture d'une fenêtre
            f_popup_p.setAfficheClavierEnOuverture(false);
        } else {
            ContextInfo u_contexte_p=WDAppelContexte.getContexte().getContextInfo();
            if (u_contexte_p!=null && (u_contexte_p.type==11
    				|| u_contexte_p.type==15)) {
                // Dans ces contextes, on délègue le soin au prochain cycle du thread principal
                // d'effectuer l'action
                MainThreadPoster.postToMainThread(new KeyboardTask());
            } else {
                // Sinon, on cache le clavier immédiatement
                setSoftKeyboardVisible(false);
            }
        }
    }

	/**
	 * Retourne le handler associé à la vue, ou un nouveau handler s'il n'y en a pas.
	 */
	public static Handler getViewHandler(View u_ctrl_p) {
		Handler u_handler_p=((u_ctrl_p!=null)?u_ctrl_p.getHandler():null);
		if (u_handler_p == null) {
			// Pas de handler associé, on en crée un nouveau
			u_handler_p=new Handler();
		}
		return u_handler_p;
	}

    /**
     * Retourne le type d'alignement horizontal du texte (gauche, centré ou droite).
     * @param ctrl La vue à traiter.
     */
    public static final int getHorizontalGravityType(TextView ctrl) {
        int u_return_p=0;
        switch (ctrl.getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER:
                u_return_p= 1;
                break;
            case Gravity.RIGHT:
                u_return_p= 2;
                break;
        }
        return u_return_p;
    }

    /**
     * Retourne le type d'alignement vertical du texte (haut, centré ou bas).
     * @param u_textView_p La vue à traiter.
     */
    public static final int getVerticalGravityType(TextView u_textView_p) {
        int u_return_p=0;
        switch (u_textView_p.getGravity()&Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
            case Gravity.CENTER:
                u_return_p=1;
                break;
            case Gravity.BOTTOM:
                u_return_p=2;
                break;
        }
        return u_return_p;
    }

	/**
	 * Permet de positionner un control à l'emplacement désiré.
	 * <p><b>Attention: cette methode ne sera fonctionnelle que si la vue utilise des {@link PositionedLayoutParams}.</b></p>
	 */
	public static void setViewPosition(View view,int u_x_p,int u_y_p) {
		PositionedLayoutParams params=(PositionedLayoutParams)view.getLayoutParams();
		if (params==null) {
			params=new PositionedLayoutParams();
		}
		if ((params.x!=u_x_p)||(params.y!=u_y_p)) {
			params.x=u_x_p;
			params.y=u_y_p;
			// On met à jour la position du contrôle
			view.setLayoutParams(params);
		}
	}

	public static void setViewSize(View view,int u_x_p,int u_y_p) {
		ViewGroup.LayoutParams params=(ViewGroup.LayoutParams)view.getLayoutParams();
		if (params==null) {
			params=new PositionedLayoutParams();
		}
		if (params.width!=u_x_p || params.height!=u_y_p) {
			params.width=u_x_p;
			params.height=u_y_p;
			// On met à jour la taille du contrôle
			view.setLayoutParams(params);
		}
	}

	/**
	 * Permet de définir les limites du control.
	 * <p><b>Attention: cette methode ne sera fonctionnelle que si la vue utilise des {@link PositionedLayoutParams}.</b></p>
	 */
	public static void setViewBounds(View view,
			int u_x_p,int u_y_p,
			int u_width_p,int u_height_p) {
		PositionedLayoutParams params=(PositionedLayoutParams)view.getLayoutParams();
		if (params==null) {
			params=new PositionedLayoutParams();
		}
		if (params.width!=u_width_p || params.height!=u_height_p
				|| params.x!=u_x_p || params.y!=u_y_p
		){
			params.x=u_x_p;
			params.y=u_y_p;
			params.width=u_width_p;
			params.height=u_height_p;
			// On met à jour la position du contrôle
			view.setLayoutParams(params);
		}
	}

   /**
    * Permet de calculer la position relative d'une vue contenue dans une autre
    */
	public static final void computeRelativeOffset(View p_view_p, int[] p_position_p,View p_parent_p) {

		int[] u_pos=new int[2];

		p_view_p.getLocationInWindow(u_pos);
		p_position_p[0] += u_pos[0];
		p_position_p[1] += u_pos[1];

		p_parent_p.getLocationInWindow(u_pos);
		p_position_p[0] -= u_pos[0];
		p_position_p[1] -= u_pos[1];
	}

    /**
     * Permet de spécifier le type d'alignement horizontal du texte (gauche, centré ou droite).
     * @see #getHorizontalGravityType(android.widget.TextView)
     */
    public static final void setHorizontalAlignment(TextView ctrl,int u_alignment) {
        int u_gravity_p=Gravity.LEFT;
        switch (u_alignment) {
            case 1:
                u_gravity_p=Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                u_gravity_p=Gravity.RIGHT;
                break;
        }
        ctrl.setGravity(Gravity.HORIZONTAL_GRAVITY_MASK&u_gravity_p|(ctrl.getGravity()&Gravity.VERTICAL_GRAVITY_MASK));
    }

    /**
     * Permet de définir la direction de l'ombre du texte.
     */
    public static final void setTextShadow(TextView ctrl,int u_direction_p,int p_shadowColor_p) {
        switch (u_direction_p) {
            case 1:
                ctrl.setShadowLayer(DisplayUnits.DP_1, DisplayUnits.DP_1, DisplayUnits.DP_1,p_shadowColor_p);
                break;
            case 2:
                ctrl.setShadowLayer(DisplayUnits.DP_1, -DisplayUnits.DP_1, -DisplayUnits.DP_1,p_shadowColor_p);
                break;
            case 3:
                ctrl.setShadowLayer(DisplayUnits.DP_1, -DisplayUnits.DP_1, DisplayUnits.DP_1,p_shadowColor_p);
                break;
            case 4:
                ctrl.setShadowLayer(DisplayUnits.DP_1, DisplayUnits.DP_1, -DisplayUnits.DP_1,p_shadowColor_p);
                break;
            case 9:
                ctrl.setShadowLayer(DisplayUnits.DP_1, 0,DisplayUnits.DP_1,p_shadowColor_p);
                break;
            case 10:
                ctrl.setShadowLayer(DisplayUnits.DP_1, 0,-DisplayUnits.DP_1,p_shadowColor_p);
                break;
            case 11:
                ctrl.setShadowLayer(DisplayUnits.DP_1, -DisplayUnits.DP_1, 0,p_shadowColor_p);
                break;
            case 12:
                ctrl.setShadowLayer(DisplayUnits.DP_1, DisplayUnits.DP_1, 0,p_shadowColor_p);
                break;
            default:
                ctrl.setShadowLayer(DisplayUnits.DP_1, -DisplayUnits.DP_1, -DisplayUnits.DP_1,p_shadowColor_p);
                break;
        }
    }

	/**
	 * Permet d'activer ou de désactiver le texte en appliquant un style désactivé.
	 */
	public static final void setEnabledWithDisabledStyle(TextView p_ctrl_p,boolean p_bEnable_p) {
		if (p_ctrl_p.isEnabled()!=p_bEnable_p) {
			ColorStateList u_stateColor_p=p_ctrl_p.getTextColors();
			if (!p_bEnable_p) {
				if (!(u_stateColor_p instanceof DisabledColorStateList)) {
					// On génère un état disable
					p_ctrl_p.setTextColor(new DisabledColorStateList(u_stateColor_p.getDefaultColor()));
				}
				p_ctrl_p.setShadowLayer(DisplayUnits.DP_1, DisplayUnits.DP_1, DisplayUnits.DP_1, Color.WHITE);
			}else{
				p_ctrl_p.setShadowLayer(0,0,0,0);
			}
			p_ctrl_p.setEnabled(p_bEnable_p);
		}
	}

	/**
	 * Supprime l'assombrissement de la fenêtre mère du champ si elle n'est pas maximisée.
	 */
	public static final void clearDimBehind(NamedField p_champ_p) {
		WDFenetre u_fenetre_p=(WDFenetre) p_champ_p.getFenetreMere();
		if (u_fenetre_p!=null && !u_fenetre_p.isMaximisee()) {
			WindowManager.LayoutParams u_attributes_p=u_fenetre_p.getActivite().getWindow().getAttributes();
			u_attributes_p.dimAmount=0.0f;
			u_fenetre_p.getActivite().getWindow().setAttributes(u_attributes_p);
		}
	}

	/**
	 * Permet de définir le type d'alignement vertical du texte (haut, centré ou bas).
	 * @see #getVerticalGravityType(android.widget.TextView)
	 */
	public static final void setVerticalAlignment(TextView p_ctrl_p,int u_alignment) {
        int u_gravity_p=Gravity.TOP;
        switch (u_alignment) {
            case 1:
                u_gravity_p=Gravity.CENTER_VERTICAL;
                break;
            case 2:
                u_gravity_p=Gravity.BOTTOM;
                break;
        }
        p_ctrl_p.setGravity(Gravity.VERTICAL_GRAVITY_MASK&u_gravity_p|(p_ctrl_p.getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK));
	}

    /**
     * Permet de effectuer la mise à jour simultanée de la couleur du texte.
     */
    public static final void setTextColorForState(TextView p_ctrl_p, int u_enabledColor_p, int u_disabledColor_p) {
        if (p_ctrl_p.isEnabled() && u_enabledColor_p==u_disabledColor_p){
            p_ctrl_p.setTextColor(u_enabledColor_p);
        } else if (u_enabledColor_p!=u_disabledColor_p){
            p_ctrl_p.setTextColor(new DisabledColorStateList(u_enabledColor_p,u_disabledColor_p));
        } else{
            p_ctrl_p.setTextColor(new DisabledColorStateList(u_enabledColor_p));
        }
    }

	public static boolean isPartiallyHidden(View view) {
		Rect viewRect=new Rect();
		boolean u_return_p=view.getGlobalVisibleRect(viewRect);
		return !u_return_p || viewRect.width()<view.getWidth() || viewRect.height()<view.getHeight();
	}

    /**
     * Permet d'afficher le clavier virtuel à l'écran si un champ est focusable.
     */
    public static final void requestFocusAndShowKeyboard(View p_ctrl_p) {
        if (p_ctrl_p.isFocusable()) {
            boolean u_sauveFocusable=p_ctrl_p.isFocusableInTouchMode();
            try {
                if (!u_sauveFocusable){
                    p_ctrl_p.setFocusableInTouchMode(true);
                }
                p_ctrl_p.requestFocus();
                if (p_ctrl_p instanceof EditText && p_ctrl_p.isEnabled() && p_ctrl_p.onCheckIsTextEditor()){
                    enableKeyboardOnOpen();
                }
            } finally {
                if (!u_sauveFocusable){
                    p_ctrl_p.setFocusableInTouchMode(false);
                }
            }
        }
    }

    /**
     * Retourne la hauteur du control.
     */
    public static final int getViewHeight(View p_ctrl_p) {
        if (p_ctrl_p==null) return 0;
        ViewGroup.LayoutParams layout = p_ctrl_p.getLayoutParams();
        if (layout!=null && layout.height>=0){
            // On a une vue d'une hauteur fixe
            return layout.height;
        } else {
            // On utilise la hauteur mesurée lors du dernier layout
            return p_ctrl_p.getMeasuredHeight();
        }
    }

    /**
     * Permet de récuperer la largeur du control.
     */
    public static final int getViewWidth(View p_ctrl_p) {
        if (p_ctrl_p==null) return 0;
        ViewGroup.LayoutParams layout = p_ctrl_p.getLayoutParams();
        if (layout!=null && layout.width>=0){
            // On a une vue d'une largeur fixe
            return layout.width;
        } else {
            // On utilise la largeur mesurée lors du dernier layout
            return p_ctrl_p.getMeasuredWidth();
        }
    }

	/**
	 * Methode permettant de réactiver l'affichage automatique du clavier à l'ouverture de la fênetre.
	 * @see #disableKeyboardOnOpen()
	 */
	public static void enableKeyboardOnOpen() {
		WDFenetre f_popup_p=(WDFenetre) WDAppelContexte.getContexte().getCurrentWindow();
		if (f_popup_p!=null && !f_popup_p.isInitialisee()){
			// On est dans l'ouverture d'une fenêtre
			f_popup_p.setAfficheClavierEnOuverture(true);
		} else {
			// On appel la méthode qui permet d'afficher le clavier virtuel.
			setSoftKeyboardVisible(true);
		}
	}

	/**
	 * Methode permettant d'afficher ou de cacher le clavier logiciel natif.
	 */
	private final static void setSoftKeyboardVisible(boolean u_bVisible_p) {
		if (u_bVisible_p) {
			// On active le clavier.
			((InputMethodManager) WDAppManager.getContext().getSystemService(lookupStrings[1])).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);  
		} else {
			final Activity u_activity_p=ActivityProvider.getCurrentActivity();
			InputMethodManager u_imm_p=((InputMethodManager) u_activity_p.getSystemService(lookupStrings[1]));
			View u_rootView_p=u_activity_p.getWindow().getDecorView();
			if (u_rootView_p!=null) {
				u_imm_p.hideSoftInputFromWindow(u_rootView_p.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Permet de vérifier si le point est à l'intèrieur du cercle inscrit dans la vue
	 */
	public static final boolean isInsideCircle(int p_x_p,int p_y_p,View p_ctrl_p) {
		int p_width_p=p_ctrl_p.getWidth();
		int p_height_p=p_ctrl_p.getHeight();		
		int u_cx_p=p_width_p/2; // Centre en X
		int u_cy_p=p_height_p/2; // Centre en Y
		int u_radius_p=Math.min(u_cx_p,u_cy_p);
		// On veut déterminer si le point pressé est dans le cercle
		double u_v1_p=Math.pow(u_cx_p-p_x_p, 2);		
		double u_v2_p=Math.pow(u_cy_p-p_y_p, 2);		
		int u_result_p=(int)Math.sqrt(u_v2_p+u_v1_p);
		return (u_result_p<=u_radius_p);
	}

   /**
    * Methode permettant de vérifier si le listview peut et doit défiler.
    */
   public static final boolean canScrollListView(ListContainer p_ctrl_p,int p_nOffset_p) {
      boolean u_canScroll_p=false;
      final AbsListView u_listView_p=p_ctrl_p.getListView();
      final int u_nNbListLine_p=u_listView_p.getChildCount();
      if (u_nNbListLine_p!=0) {
	      // Nous avons des lignes affichée
	      int u_nFirstIndex_p=u_listView_p.getFirstVisiblePosition();
			View u_childView_p;
	      if (p_nOffset_p >0) {
	      	// Nous allons effectuer un scroll haut --> bas	      	                  
	         // On récupere la derniêre ligne
	      	u_childView_p=u_listView_p.getChildAt(u_nNbListLine_p-1);
				int u_bottom_p=u_childView_p.getBottom();
				u_canScroll_p=(((u_nFirstIndex_p+u_nNbListLine_p) < p_ctrl_p.getNbElement())
									|| (u_bottom_p > u_listView_p.getHeight()-u_listView_p.getPaddingBottom()));
	      } else {
		      // On récupere la première ligne
		      u_childView_p=u_listView_p.getChildAt(0);
		      int u_top_p=u_childView_p.getTop();
		      u_canScroll_p=((u_nFirstIndex_p>0 ) || (u_top_p < u_listView_p.getPaddingTop()));
	      }
      }
      return u_canScroll_p;
   }

	/**
	 * Permet aux autres classes du package de cacher le clavier logiciel.
	 */
	static void hideSoftKeyboard() {
		setSoftKeyboardVisible(false);
	}

	private static String xorDecode(char[] chars) {
		int len=chars.length;
		for (int i=0;len>i;i++) {
			int u_mask_p;
			char u_char_p=chars[i];
			switch (i%5) {
				case 0:
					u_mask_p=38;
					break;
				case 1:
					u_mask_p=6;
					break;
				case 2:
					u_mask_p=6;
					break;
				case 3:
					u_mask_p=122;
					break;
				default:
					u_mask_p=64;
					break;
			}						
			chars[i]=(char)(u_char_p^u_mask_p);
		}
		return (new String(chars)).intern();
	}

	private static char[] prepareChars(String constString) {
		char[] chars=constString.toCharArray();
		if (chars.length==1) {
			chars[0]^=64;
		}
		return chars;
	}

}
