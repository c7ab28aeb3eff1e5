/*
 * Resolves which MatrixNode carries a transform. setSource keeps the source itself when it is a
 * MatrixNode, and otherwise asks the source for its own node. Any source that is not a
 * TransformElement is rejected with a CanvasException. getNode hands the resolved node to callers,
 * and reset clears it.
 */
package fr.pcsoft.wdjava.ui.canvas.render;

final class MatrixNodeRef extends TransformElement implements MatrixNodeGetter {

    /**
     * Text of the exception thrown when setSource receives a source that is not a
     * TransformElement.
     */
    private static final String message;

   	MatrixNode node;

    static {
        char[] chars = "".toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3a;
        }
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        message = new String(chars).intern();
    }

   	public MatrixNodeRef() {
        super();
        node = null;
    }
   	
    @Override
    public final void setSource(CanvasItem source) throws CanvasException {
        // The inherited setSource runs before the type check, so whatever it records stays in
        // place even if the check below throws.
        super.setSource(source);
        // Any TransformElement other than a MatrixNode is cast to MatrixNodeGetter, so such a
        // source must implement that interface.
        if (source instanceof TransformElement) {
            if (source instanceof MatrixNode) {
                // Référence directe dans le cas d'un MatrixNode
                node = (MatrixNode) source;
            } else {
            	// Dans le cas contraire, on récupère le noeud MatrixNode
            	// associé à l'élément source
                node = ((MatrixNodeGetter) source).getNode();
            }
        } else {
        	throw new CanvasException(message);
        }
    }
    @Override
    public final MatrixNode getNode() {
        return node;
    }

    @Override
    public final void reset() {
        super.reset();
        // Clearing the node means a reset reference reports null until setSource is called again.
        node = null;
    }
}
