package sdk.sample.jfc;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * A non-standard subclass of javax.swing.JTree, recorded and played back
 * through ExtendedJTreeProxy.
 */
public class ExtendedJTree extends JTree {

	/**
	 * Creates a tree that shows the given model.
	 * @param model the model of the tree
	 */
	public ExtendedJTree(TreeModel model) {
		super(model);
	}
}
