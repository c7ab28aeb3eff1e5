/*
 * Binds a list control to a collection found by name and builds one binding item per element.
 * setPath resolves the source name through WDIndirection and keeps the result only if it is a
 * WDCollection, reporting an error otherwise. setName and refresh then clear or reinitialise the
 * control, read the collection size and append the items. While each item is added, boundCount
 * holds that element's index, and evaluate reads the element at that index. getItem reads back
 * control items with range checks.
 */
package fr.pcsoft.wdjava.ui.binding.collection;

import fr.pcsoft.wdjava.core.ConversionUtils;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindingExpression;
import fr.pcsoft.wdjava.core.binding.BindingSourceType;
import fr.pcsoft.wdjava.core.binding.PropertyPath;
import fr.pcsoft.wdjava.core.binding.ValueBinding;
import fr.pcsoft.wdjava.core.charset.StringUtils;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.collection.WDCollection;
import fr.pcsoft.wdjava.ui.UIObject;
import fr.pcsoft.wdjava.ui.binding.Binding;
import fr.pcsoft.wdjava.ui.champs.ListContainer;

// Liaisons - Collections

public class CollectionBinding implements Binding<WDCollection> {
	/**
	 * Resolved collection, or null when no source is set, it did not resolve, or it is not a
	 * collection.
	 */
	private WDCollection collection;
	/**
	 * Control that receives the items; it must be set before setPath reports an error and before
	 * setName, getItem or refresh run, and reset clears it.
	 */
	private ListContainer bindingControl;
	/**
	 * Zero-based index of the element whose item is being added, and the index evaluate reads.
	 */
	private int boundCount;
	/**
	 * Element count cached by loadCollectionSize; it keeps its old value while no collection is
	 * bound.
	 */
	private long collectionSize;
	private String sourceName;
	/**
	 * Text table decoded once at class load: entry 0 is compared with the control name in setName,
	 * and entries 1 to 5 are message keys for getItem and setPath errors.
	 */
	private static final String[] strings = { decode(toKeyChars("")), decode(toKeyChars("")),
			decode(toKeyChars("")), decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars(""))
	};
	public boolean changed ;

	@Override
	public final void setPath(String bindSource) {
		// Drops the previous binding first, so a source that fails to resolve leaves no stale
		// collection.
		if (collection != null) {
			boundCount = 0;
			collection = null;
		}
		if (!StringUtils.isEmpty(bindSource)) {
			bindSource = bindSource.trim();
			// Suppression du préfixe éventuel
			if (bindSource.startsWith(""))
				bindSource = bindSource.substring(1);

			WDObjet obj = WDIndirection.get(bindSource, 5);
			// A name that resolves to nothing leaves collection null without an error; only a
			// value of the wrong type is reported.
			if (obj != null) {
				collection = obj.checkType(WDCollection.class);
				if (collection == null)
					WDErreurManager.signalError(Messages.getMessage(strings[ 5 ], bindSource, bindingControl.getName()));
			}
		}
	}

	@Override
	public final void setName(final String controlName) {
		if (controlName.equalsIgnoreCase(strings[ 0 ])) {
			((UIObject) bindingControl)
					.appelPCode(14);
		}
		bindingControl.removeAllBindingItem();
		loadCollectionSize();
		addBindingItems();
	}

	private void addBindingItems() {
		if (collection != null) {
			// New items are numbered from the control's current count, so with 2 items present and
			// 3 elements they get indexes 2, 3 and 4.
			int indexItem = bindingControl.getItemCount();
			boundCount = 0;
			for (long i = 0; i < collectionSize; i++) {
				// boundCount is incremented after the call, so during addBindingItem it equals the
				// zero-based index of the element for this item.
				bindingControl.addBindingItem(indexItem++);
				boundCount++;
			}
		}
	}

	private void loadCollectionSize() {
		if (collection != null) {
			collectionSize = collection.getSize();
		}
	}

	// Décodage des chaînes
	private static String decode(char[] chars) {
		// XORs each character in place with one of five keys picked by its index modulo 5, then
		// interns the result.
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 71;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}

	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		// A one-character array is XORed once more before decode.
		if (chars.length == 1) {
			chars[0] ^= 0x47;
		}
		return chars;
	}

	@Override
	public final WDObjet evaluate(final BindingExpression source) {
		if (source instanceof ValueBinding) {
			PropertyPath startBinding = ((ValueBinding) source).firstChain();

			if (startBinding != null) {
				// The expression applies only when its first chain resolves to this same
				// collection object.
				if (startBinding.resolveTarget() == collection) {
					WDObjet elt = collection.getElementAt(boundCount);
					if (elt != null) {
						return startBinding.applySteps(elt);
					}
				}
			}
		}

		// Expressions of other kinds, other targets and null elements all give UNRESOLVED.
		return BindingExpression.UNRESOLVED;
	}

	@Override
	public final String getName() {
		return sourceName;
	}

	@Override
	public final Object getItem(int index) {
		Object item = null;
		int itemCount = bindingControl.getItemCount();

		// Valid indexes run from 0 to itemCount - 1.
		if (index >= 0 && index < itemCount) {
			item = bindingControl.getItemAt(index);
		}
		else {
			String erreur;
			// An empty control gets its own error first, and then the general out-of-range error
			// is also signalled.
			if (bindingControl.getItemCount() == 0) {
				erreur = Messages.getMessage(strings[ 3 ]);
				erreur += "\n" + Messages.getMessage(strings[ 4 ], bindingControl.getName(),
						String.valueOf(ConversionUtils.displayIndex(index)));
				WDErreurManager.signalError(erreur);
			}
			erreur = Messages.getMessage(strings[ 2 ], bindingControl.getName());
			erreur += "\n" + Messages.getMessage(strings[ 1 ], "" +
					ConversionUtils.displayIndex(index), bindingControl.getName(), "", String.valueOf(itemCount));
			WDErreurManager.signalError(erreur);
		}
		// Stays null for an out-of-range index if signalError returns.
		return item;
	}

	@Override
	public final int size() {
		// Reads the live size and narrows the long to int, unlike the cached collectionSize.
		return collection == null ? 0 : (int) collection.getSize();
	}

	@Override
	public final void reset() {
		// boundCount and collectionSize keep their values.
		collection = null;
		bindingControl = null;
		sourceName = null;
	}

	@Override
	public final BindingSourceType getBinding() {
		return BindingSourceType.MEMORY;
	}

	@Override
	public final void refresh() throws WDException {
		// Resolves the stored name again; nothing is rebuilt when it no longer gives a collection.
		setPath(sourceName);
		if (collection != null) {
			bindingControl.initLiaisonsBinding();
			loadCollectionSize();
			addBindingItems();
		}
	}

    @Override
    public final boolean isValid() {
        // Returns the public changed flag, which this class never writes.
        return changed;
    }
}
