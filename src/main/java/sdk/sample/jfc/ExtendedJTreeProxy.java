package sdk.sample.jfc;

import com.rational.test.ft.SubitemNotFoundException;
import com.rational.test.ft.UnsupportedSubitemException;
import com.rational.test.ft.domain.IMouseActionInfo;
import com.rational.test.ft.domain.IMouseEventInfo;
import com.rational.test.ft.domain.java.jfc.JTreeProxy;
import com.rational.test.ft.object.interfaces.ISubitem;
import com.rational.test.ft.script.Action;
import com.rational.test.ft.script.Index;
import com.rational.test.ft.script.List;
import com.rational.test.ft.script.Location;
import com.rational.test.ft.script.MouseModifiers;
import com.rational.test.ft.script.Row;
import com.rational.test.ft.script.Subitem;
import com.rational.test.ft.script.Text;
import com.rational.test.ft.sys.FtReflection;
import com.rational.test.ft.sys.MethodSpecification;
import com.rational.test.ft.vp.ITestData;
import com.rational.test.ft.vp.ITestDataTreeNode;
import com.rational.test.ft.vp.ITestDataTreeNodes;
import com.rational.test.ft.vp.impl.TestDataTree;
import com.rational.test.ft.vp.impl.TestDataTreeNode;
import com.rational.test.ft.vp.impl.TestDataTreeNodes;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Proxy for ExtendedJTree, a non-standard subclass of javax.swing.JTree.
 */
public class ExtendedJTreeProxy extends JTreeProxy implements ISubitem {

	//
	// State and item of the node under the first event of a mouse action,
	// used to recognise clicks on the plus/minus symbol of a tree node
	//
	private Action firstState = null;
	private Action initState = null;
	private Subitem initItem = null;
	private TreePath initNode = null;

	private static final String TESTDATA_TREE = "tree";
    private static final String TESTDATA_TREE_DISPLAY = "Extended Tree Hierarchy";
    
    private static final String TESTDATA_SELECTED = "selected";
    private static final String TESTDATA_SELECTED_DISPLAY = "Selected Extended Tree Hierarchy";
    
 /**
	*	Constructor for ExtendedJTreeProxy proxy class.
	*	@param theObjectInTheSUT the object to be proxied
	*/
	public ExtendedJTreeProxy(Object theObjectInTheSUT) {
		super(theObjectInTheSUT);
	}

 /**
  *	Returns the role of this test object.
  *	@return	the role of this object
  */
  public String getRole() {
    return "Tree";
  }

 /**
  *	Determines whether the test object should be mapped.
  *	@return	true if the test object should be mapped
  */
  public boolean shouldBeMapped() {
    return true;
  }

 /**
	* Determines whether the y coordinate of a point lies within the row
	* of the given path.
	* @param pt the point, relative to the tree
	* @param path the path of the row
	* @return true if the point is within the row, false otherwise
	*/
	protected boolean isPointInRow(Point pt, TreePath path) {
		Rectangle pathRect = getPathBounds(path);
			if (pathRect == null)
				return false;
			// Both the top and bottom edges count as inside the row. For example, a row at y=32
			// with height 16 accepts y from 32 through 48.
			if ((pt.y >= pathRect.y) && (pt.y <= (pathRect.y + pathRect.height)))
				return true;
			else
				return false;
	}

  protected boolean isExpanded(Object node) {
		try {
			return ((javax.swing.JTree) theTestObject).isExpanded(
				(javax.swing.tree.TreePath) node);
		} catch (Exception e) {
			Object args[] = { node };
			Class clss[] =
				{ FtReflection.loadClass("javax.swing.tree.TreePath")};
			return FtReflection.invokeBooleanMethod("isExpanded", theTestObject, args, clss);
		}
	}

 /**
	*	Determines if the tree is editable.
	*	@return	true if the tree is editable
	*/
	protected boolean isEditable() {
    try {
      return ((ExtendedJTree) theTestObject).isEditable();
    } catch (Exception e) {
      return FtReflection.invokeBooleanMethod("isEditable", theTestObject);
    }
  }

  protected boolean isCollapsed(Object node) {
		try {
			return ((javax.swing.JTree) theTestObject).isCollapsed(
				(javax.swing.tree.TreePath) node);
		} catch (Exception e) {
			Object args[] = { node };
			Class clss[] =
				{ FtReflection.loadClass("javax.swing.tree.TreePath")};
			return FtReflection.invokeBooleanMethod("isCollapsed", theTestObject, args, clss);
		}
	}

  protected boolean isSelected(Object node) {
		try {
			return ((javax.swing.JTree) theTestObject).isPathSelected(
				(javax.swing.tree.TreePath) node);
		} catch (Exception e) {
			Object args[] = { node };
			Class clss[] = {FtReflection.loadClass("javax.swing.tree.TreePath") };
			return FtReflection.invokeBooleanMethod("isPathSelected", theTestObject, args, clss);
		}
	}

 /**
	* Determines if a TreePath is currently visible.
	*@param node - A TreePath
	*@return true if the path is currently visible, false otherwise
	*/
	protected boolean isVisible(Object node) {
		try {
			return ((ExtendedJTree) theTestObject).isVisible(
				(javax.swing.tree.TreePath) node);
		} catch (Exception e) {
			Object args[] = { node };
			Class clss[] = {FtReflection.loadClass("javax.swing.tree.TreePath") };
			return FtReflection.invokeBooleanMethod("isVisible", theTestObject, args, clss);
		}
	}

 /**
	*	Determines whether the root node is visible.
	*	@return	true if the root node is visible
	*/
	protected boolean isRootVisible() {
		try {
			return ((ExtendedJTree) theTestObject).isRootVisible();
		} catch (Exception e) {
			return FtReflection.invokeBooleanMethod("isRootVisible", theTestObject);
		}
	}

	/**
	 * Updates the mouse action information based on the ExtendedJTree.
	 * @param action the mouse action object that contains information about the action that occurred.
	 */
	@Override
	public void processSingleMouseEvent(IMouseActionInfo action) {

		Rectangle rect = getScreenRectangle();

		IMouseEventInfo firstEvent = action.getEventInfo(0);
		Point firstPoint = new Point(firstEvent.getX(), firstEvent.getY());
		// Event coordinates are on the screen; tree lookups need them relative to the tree. For
		// example, a press at (250,140) in a tree at (200,100) becomes (50,40).
		Point firstPtToTree = new Point(firstPoint.x - rect.x, firstPoint.y - rect.y);

		IMouseEventInfo eventN = action.getEventInfo(action.getEventCount() - 1);
		Point nthPoint = new Point(eventN.getX(), eventN.getY());
		Point nthPtToTree = new Point(nthPoint.x - rect.x, nthPoint.y - rect.y);

		boolean isDrag = isDrag(action);
		boolean nthPathFound = false;

		//
		// record the selected push states in case we need to playback a state transition
		//
		if (action.getEventCount() == 1) {
			// The push states are captured on the first event only, so a state transition can be
			// played back from the state before the press.
			preDownState = getScriptCommandFlags();
		}

		String method;
		Vector args = new Vector(20);

		int clicks = action.getClickCount();

		// only single clicks without a drag are handled here
		if (clicks <= 1 && !isDrag){
			
			int modifiers = eventN.getModifiers();

			TreePath firstNode = getTreePath(firstPtToTree);
			// With no path near the press point, there is no node to record, so the superclass
			// handles the action.
			if (firstNode == null) {
				super.processSingleMouseEvent(action);
				return;
			}

			List firstPathList = new List(getPath(firstNode, false));


			//
			// Save the state and item of this node on the first event (event state 1)
			//
			if (action.getEventState() == 1 && action.getEventCount() == 1) {
				// The state, item and node are captured only on the very first event of an action.
				// Later events of the same action compare against these fields, so they must not
				// be reset in between.
				initState = getState(firstNode);
				initItem = firstPathList;
				initNode = firstNode;
			}

			TreePath nthNode = null;

			// A release outside the tree leaves nthNode null, so no end item is recorded.
			if (rect.contains(nthPoint))
				nthNode = getTreePath(nthPtToTree);

			if (nthNode != null)
				nthPathFound = true;

			method = "click";

			// The press landed on the node's label, so a plain click on the item is recorded.
			if (isPointInNode(firstPtToTree, initNode)) {
				// modifiers other than none or the plain left button are recorded
				if ((modifiers != 0) && (modifiers != 1)) {
					args.addElement(new MouseModifiers(modifiers));
				}
				if (nthPathFound || !isDrag)
					args.addElement(initItem);
			} else {
					
				// If the node's state differs from the one captured on the first event, the press
				// was on the expand/collapse symbol rather than the label.
				Action currentState = getState(initNode);
				if (clicks == 1 && !isDrag) {
					if ((initState != null) & (currentState != null) &
						(! isSameState(initState, currentState))) {
						//
						// if the last two states of this tree item were different, than
						// the user just pressed the plus minus sign.
						//
						args.addElement(new List(initItem, Location.getPlusMinus()));
					} else if (isPointInRow(firstPtToTree, initNode)) {
						if ((modifiers != 0) && (modifiers != 1))
							args.addElement(new MouseModifiers(modifiers));
						args.addElement(new Row(initItem));
						// The click point is stored relative to the top of the row, so playback
						// does not depend on where the row scrolls to.
						args.addElement(getPointToRow(firstNode, firstPtToTree));
					} else {
						super.processSingleMouseEvent(action);
						return;
					}
				}
			}

			int argCount = args.size();
			Object[] argsArr = new Object[argCount];
			for (int index = 0; index < argCount; ++index)
				argsArr[index] = args.elementAt(index);

			try {
				// A failure to build the method specification is only logged, so the action is
				// left without a specification from this proxy.
				action.setActionMethodSpecification(MethodSpecification.proxyMethod(this, method, argsArr, preDownState));
			} catch (Throwable exc) {
				debug.error("Exception constructing proxy method spec[" + exc + "]");
			}
		} else
			super.processSingleMouseEvent(action);
	}


 /**
  	 * This method returns a Boolean indicating if the specified point is over the specified path or not.
  	 * @param pt   a Point object that specifies the location to check.  The location is relative to the upper-left corner of this JTree instance.
  	 * @param path  a TreePath object that specifies the path to check.
  	 * @return a Boolean indicating whether the specified point is over the specified path.
	 */
	protected boolean isPointInNode(Point pt, TreePath path) {
		// Node bounds cover only the node's label area, unlike isPointInRow, which only checks the
		// vertical span.
		Rectangle pathRect = getPathBounds(path);
			if (pathRect == null)
				return false;
		return pathRect.contains(pt);			
	}

/**
	* Converts a point relative to the tree into a point relative to the top
	* of the row of the given path.
	* @param treePath the path of the row
	* @param pt the point, relative to the tree
	* @return the point relative to the row
	*/
	protected Point getPointToRow(TreePath treePath, Point pt) {

		Rectangle rowRect = getPathBounds(treePath);

		// Only y is shifted. For example, a row starting at y=48 and a point at (30,55) give
		// (30,7).
		return new Point(pt.x, pt.y - rowRect.y);
	}

/**
  	* Gets the bounding box of a path, falling back to reflection if the
  	* test object cannot be cast to a JTree.
  	* @param path the path whose bounds are returned
  	* @return Rectangle A rectangle object that specifies the bounding box for the path, or null.
  */
	protected Rectangle getPathBounds(TreePath path) {
		try {
			return ((javax.swing.JTree) theTestObject).getPathBounds(path);
		} catch (Exception e) {
			Object args[] = { path };
			Class clss[] = {getTreePathClass()};
			return (Rectangle) FtReflection.invokeMethod("getPathBounds", theTestObject, args, clss);
		}
	}

private boolean isSameState(Action state1, Action state2) {
	// Only true when both states are non-null and share one of the listed kinds. A null state
	// never matches.
	return 	((state1 != null) && (state2 != null)) &&
					(((state1.isCollapse() && state2.isCollapse()) ||
					(state1.isCollapseAndExtendSelect() && state2.isCollapseAndExtendSelect()) ||
					(state1.isCollapseAndSelect() && state2.isCollapseAndSelect()) ||
					(state1.isDeselect() && state2.isDeselect()) ||
					(state1.isExpand() && state2.isExpand()) ||
					(state1.isExpandAndExtendSelect() && state2.isExpandAndExtendSelect()) ||
					(state1.isExpandAndSelect() && state2.isExpandAndSelect()) ||
					(state1.isExtendSelect() && state2.isExtendSelect())));
 	}

 /**
	* This method returns the TreePath closest to the given location.
	* @param pt   a Point object that specifies the location to find.
	* @return TreePath object closest to the location
	*/
	protected TreePath getTreePath(Point pt) {
    try {
      return ((javax.swing.JTree) theTestObject).getClosestPathForLocation(pt.x, pt.y);
    } catch (Exception e) {
      Object args[] = {pt.x, pt.y};
      Class clss[] = {int.class, int.class};
      return (TreePath) FtReflection.invokeMethod("getClosestPathForLocation", theTestObject, args, clss);
    }
	}
 /**
	*	Converts a TreePath into an array of Subitems representing nodes on the path.
	*	Nodes with text are identified by Text, others by Index.  Nodes whose text is
	*	shared with an earlier sibling are identified by Index if <code>asItem</code>
	*	is true, otherwise by Text with the occurrence index.
	*	The root is left out unless it is visible.
	*	@param tp TreePath to be converted
	*	@param asItem if true, nodes with duplicate siblings are identified by Index
	*	@return an array of Subitems that identify the nodes along the given path, or null if <code>tp</code> is null
	*/
	protected Subitem[] getPath(TreePath tp, boolean asItem) {
		int count = (tp != null) ? tp.getPathCount() : 0;
		if (count > 0) {
			Subitem[] si = new Subitem[count];
			Object[] nodes = tp.getPath();
			TreePath[] thePaths = new TreePath[count];
			// Paths are filled from the leaf back towards the root, so thePaths[i] ends up as the
			// prefix of tp with i + 1 components.
			thePaths[(count - 1)] = tp;
			for (int i = 1; i < count; i++) {
				// Retrieve the parent tree path and set its value in the appropriate index
				TreePath parentPath = (thePaths[count - i].getParentPath());
				if (parentPath != null)
					thePaths[count - i - 1] = parentPath;
			}

			for (int i = 0; i < count; i++) {
				//Calculate the index of the node with respect to its parent.
				int index = getIndexOfChild(thePaths[i]);
				int occurrence = 0;
				Object tn = tp.getPathComponent(i);

				String s = getTextForNode(tp, tn);
				if (i > 0 && s != null && !"".equals(s) &&
								hasDuplicateChildren(thePaths[i - 1],
								getText(nodes[i]))) {
					//Calculate the index relative to its parents children
					int siblingCount = getChildCount(thePaths[i - 1]);
					if (siblingCount > 0 && (thePaths[i] != null) && thePaths[i - 1] != null) {
						// Counts earlier siblings with the same text, stopping at this node. For
						// siblings "a","b","a", the first "a" gets occurrence 0 and the second
						// gets 1, which is why occurrence stays 0 for the first duplicate.
						for (int t = 0; t <= index &&
										!getChild(thePaths[i - 1], t).equals(thePaths[i]); t++) {
							if (getText(getChild(thePaths[i - 1], t)).equals(getText(thePaths[i])))
								occurrence++;
						}
					}
				}

				// Node has no duplicate siblings
				if (occurrence == 0) {
					// Nodes with text are named by Text. Nodes with a null or empty text fall back
					// to their position among their siblings.
					if (s != null && !"".equals(s))
						si[i] = new Text(s);
					else
						si[i] = new Index(index);
				}
				// Node has duplicate siblings
				else {
					if (asItem)
						si[i] = new Index(index);
					else
						si[i] = new Text(s, occurrence);
				}
			}
			// The first element is the root. It is dropped when the root is hidden, so that
			// recorded subitems start at the first shown level.
			if (si[0] == null || (si != null && !isRootVisible())) {
				count--;
				Subitem[] withoutRoot = new Subitem[count];
				for (int i = 0; i < count; i++) {
					withoutRoot[i] = si[i + 1];
				}
				return withoutRoot;
			}
			return si;
		}
		return null;
	}
	
 /**
  *	Gets the number of children for a node.
  *	@param node the node for which to return the number of children
  *	@return	the number of children associated with node
  */
  protected int getChildCount(Object node) {
    if (node != null) {
      Object theNode = getLastPathComponent(node);
      return getModel().getChildCount(theNode);
    }
    return 0;
  }

    
 /**
	   * Tests whether more than one child of the given path has the given text.
	   *@param path the path to the parent node.
	   *@param text the text to look for.
	   *@return a boolean indicating whether or not any sibling nodes are duplicates.
	   */
  protected boolean hasDuplicateChildren(TreePath path, String text) {
    int count = getChildCount(path);
    // With zero or one child, there cannot be a duplicate.
    if (count <= 1) {
            return false;
    }

    String[] texts = new String[count];
    for (int i=0;i<count; i++) {
      texts[i] = getText(getLastPathComponent(getChild(path,i)));
    }
    int counter =0;
    for (int i=0;i<count;i++) {
      if (texts[i] != null && texts[i].equals(text))
              counter++;
    }
    // True only when at least two children carry exactly the given text.
    if (counter > 1) {
      return true;
    } else {
            return false;
    }
  }

/**
	*Returns the text for a specified node within a tree path
	*@param tp TreePath object that specifies the path to search
	*@param tn the node to search.
	*@return the text for a specified node within the specified tree path, or null if no text is found.
	*/
	protected String getTextForNode(TreePath tp, Object tn) {
		String text = getText(tn);
		if (text != null &&(text.length() > 0))
			return text;
		if (tp != null && tn != null) {
			javax.swing.JTree jTree = (javax.swing.JTree)theTestObject;
			int row = jTree.getRowForPath(tp);
			// The renderer component is asked for the text the tree would display. Its row index
			// comes from getRowForPath.
			Component cellComp = jTree.getCellRenderer().getTreeCellRendererComponent(jTree, tn, isSelected(tp), isExpanded(tp), false, row, true);
			text = getText(cellComp);
			// Once a path and node are given, the result is never null; missing renderer text
			// becomes an empty string.
			if (text == null)
					text = "";
			return text;
		}
		return null;
	}

 /**
	* Gets the path corresponding to a Point.
	*@param pt - A Point
	*@return the Subitems of the path closest to the Point
	*/
	protected Subitem[] getPath(Point pt) {
		TreePath tp = getTreePath(pt);
		return getPath(tp, false);
	}
	
 /**
	* Returns the last path component of the argument.
	*@param node - parameter to be evaluated
	*@return Object
	*/
	protected Object getLastPathComponent(Object node) {
		try {
			return ((javax.swing.tree.TreePath) node).getLastPathComponent();
		} catch (ClassCastException e) {
			return FtReflection.invokeMethod("getLastPathComponent", node);
		}
	}

 /**
	* Returns the index of the specified node within its parent.
	*@param child - An object part of a tree
	*@return the index of a child object, or -1
	*/
	protected int getIndexOfChild(Object child) {
		if (child != null) {
			Object theChild = getLastPathComponent(child);
			Object parent = ((TreePath)child).getParentPath();
			Object theParent = null;

			if (parent != null) {
				theParent = getLastPathComponent(parent);
				return getModel().getIndexOfChild(theParent, theChild);
			} else if ((getRoot() != null) && getRoot().equals(theChild))
				return 0;
		}
		return -1;
	}

 /**
	*	Gets the model used by the tree.
	*	@return the TreeModel used by the tree
	*/
	protected TreeModel getModel() {
		try {
			return ((JTree)theTestObject).getModel();
		} catch (Exception e) {
			return (TreeModel) FtReflection.invokeMethod("getModel", theTestObject);
		}
	}
	
 /**
	* Retrieves the root TreeNode.
	*@return the root of the tree
	*/
	protected Object getRoot() {
		Object model = getModel();
		if (model != null)
			return FtReflection.invokeMethod("getRoot", model);
		return null;
	}

 /**
	* Returns the path of a child of the specified TreePath.
	*@param parentNode - the parent path
	*@param nChildIndex - the index of the child
	*@return the path of the requested child
	*/
	protected Object getChild(Object parentNode, int nChildIndex) {
		if (parentNode != null) {
			Object[] path = (Object[]) FtReflection.invokeMethod("getPath", parentNode);
			Object model = FtReflection.invokeMethod("getModel", theTestObject);
			if (path != null && path.length != 0) {
				// The model is asked for the child of the parent path's last component. The child
				// path is that parent path with the child appended.
				Object args[] = { path[path.length - 1], nChildIndex };
				Class clss[] = {FtReflection.loadClass("java.lang.Object"), int.class };
				Object theChild = FtReflection.invokeMethod("getChild", model, args, clss);
				if (theChild != null) {
					Object[] result = new Object[path.length + 1];
					for (int nIndex = 0; nIndex < path.length; nIndex++) {
						result[nIndex] = path[nIndex];
					}
						
					result[result.length - 1] = theChild;
					return constructPath(result);
				}
			}
		}
		return null;
	}
	
 /**
  *	Constructs an appropriate TreePath object using reflection.
	*	@param path an array of Objects used to construct the TreePath
  */
  protected Object constructPath(Object[] path) {
		Object objs[] = {path};
		Class clss[] = {path.getClass()};
		return(FtReflection.invokeConstructor(getTreePathClass(), objs, clss));
  }
	
 /**
  *	Returns the TreePath class.
	*	@return	the class representing TreePath
  */
  protected Class getTreePathClass() {
		try {
			// If the Swing TreePath class cannot be loaded, the older com.sun.java.swing package
			// name is tried.
			Class treePath = FtReflection.loadClass("javax.swing.tree.TreePath");
			if (treePath == null)
				 treePath = FtReflection.loadClass("com.sun.java.swing.tree.TreePath");
			return treePath;
    } catch (Exception e) {
      debug.stackTrace("JTreeProxy", e, 3);
      return null;
    }
  }

 /**
  * Obtains an array containing all the currently selected paths in the tree.
  *	@return	an array of TreePath objects representing the selections
  */
  protected Object[] getSelectedNodes() {
    try {
      return ((JTree) theTestObject).getSelectionPaths();
    } catch (Exception e) {
      return (Object[]) FtReflection.invokeMethod("getSelectionPaths", theTestObject);
    }
  }

 /**
  *	Gets the state of a node.
  *	@param node the node for which to return the state
  *	@return	the state of the given node as an enumerated value
  */
  protected Action getState(Object node) {
    // States with "ExtendSelect" are used when more than one path is selected. The result is null
    // when the node is reported as neither expanded nor collapsed.
    if (isExpanded(node)) {
      if (isSelected(node)) {
				if (getSelectedNodes().length > 1)
					return Action.expandAndExtendSelect();
				return Action.expandAndSelect();

 			} else {
        return Action.expand();
      }
    } else if (isCollapsed(node)) {
      if (isSelected(node)) {
				if (getSelectedNodes().length > 1)
					return Action.collapseAndExtendSelect();
        return Action.collapseAndSelect();
      } else {
        return Action.collapse();
      }
    }
    return null;
  }

 /**
  *	Returns the test data for the given type.
  *	@param testDataType - the type of test data to return
  *	@return	the test data, the format which is determined by the test data type
  */
  @Override
  public ITestData getTestData(String testDataType) {
        if (testDataType.equals(TESTDATA_TREE)) {
            return new TestDataTree(getRootNodes());
        } else if (testDataType.equals(TESTDATA_SELECTED)) {
            return new TestDataTree(getRootNodes(true));
        } else {
            return super.getTestData(testDataType);
        }
    }

    
 /**
  *	Returns the lists of test data types available.
  *	@return	a list of test types supported
  */
  @Override
  public Hashtable getTestDataTypes() {
    // Two tree data types are added on top of the superclass's types, keyed by the names used in
    // getTestData.
    Hashtable result = super.getTestDataTypes();
    result.put(TESTDATA_TREE, TESTDATA_TREE_DISPLAY);
    result.put(TESTDATA_SELECTED, TESTDATA_SELECTED_DISPLAY);
    return result;
  }
  // strips the root from a path when the root is not visible
  private Object filterTreePath(Object node) {
			if (isRootVisible())
				return node;
			if (!(node instanceof TreePath))
				return node;
			if (node == null) return node;
      		Object[] obj = ((TreePath) node).getPath();
            	// Only paths that start with the root are shortened. A path holding just the root
            	// is returned unchanged, so it never becomes empty.
            	if ((getRoot() == null && obj[0] == null) || (getRoot().equals(obj[0]))) {
            			if (obj.length == 1) return node;
            			Object[] newPath = new Object[obj.length -1];
            			for (int i = 0;i<obj.length - 1;i++) {
            					newPath[i] = obj[i + 1];
            			}
            			return constructPath(newPath);
            	} else {
      					return node;
      			}
	}
  private Object[] getTreeNodeChildrenArray(Object node) {
  		Object[] obj = null;
  		Object item;
  		int depth = 0;
  		if (node instanceof TreePath) {
    		depth = ((TreePath)node).getPathCount();
      	  	item = ((TreePath)node).getLastPathComponent();
    			obj = ((TreePath)node).getPath();
  		} else {
  			item = node;
  		}
		try {
			int count = getModel().getChildCount(item);
			if (count > 0) {
				Object[] children = new Object[count];
				for (int i = 0;i<count;i++) {
					children[i] = getModel().getChild(item, i);
					if (children[i] instanceof TreePath) {
						// Some models return children as TreePaths that do not extend the parent.
						// Such a child is rebuilt under the parent's path. For example, a child
						// [x] under [r,a] becomes [r,a,x].
						if (((TreePath)children[i]).getPathCount() != (depth + 1) ) {
							Object lastComp = ((TreePath)children[i]).getLastPathComponent();
							if (obj != null) {
								Object[] newPath = new Object[obj.length + 1];
								for (int j = 0;j<obj.length;j++) {
									newPath[j] = obj[j];
								}
								newPath[obj.length] = lastComp;
								children[i] = constructPath(newPath);
							}
						}
					}
				}
				return (children);
			}
			return null;
		} catch (Exception e) {
			// Any failure while reading the model gives null, which callers treat the same as
			// having no children.
			return null;
		}
	}
  
	protected Object constructPath(Object item) {
		Vector parentList = new Vector(20);
		parentList.addElement(item);
		// Parents are read through getParent by reflection up to the top, then reversed into
		// root-first order. For example, c under b under a gives [a,b,c].
		Object parentItem = FtReflection.invokeMethod("getParent", item);
		while (parentItem != null) {
			parentList.addElement(parentItem);
			parentItem = FtReflection.invokeMethod("getParent", parentItem);
		}
		int size = parentList.size();
		if (size>0) {
			Object[] path = new Object[size];
			for (int i = 0;i<size;i++)
				path[size - i - 1] = parentList.elementAt(i);
			return constructPath(path);
		}
		return null;
	}

  private ITestDataTreeNode getNode(Object item, ITestDataTreeNode parent) {
    String text = getText(item);
    if (text == null || text.length() <= 0) {
    	if (item instanceof TreePath) {
    		item = filterTreePath(item);
      		Object obj = ((TreePath)item).getLastPathComponent();
      		text = getTextForNode((TreePath)item, obj);
    	} else if (item instanceof TreeNode) {
      		TreePath thePath = new TreePath(item);
      		text = getTextForNode(thePath, item);
    	} else {
      		TreePath thePath = (TreePath) constructPath(item);
      		text = getTextForNode(thePath, item);
    	}
    }
    if (text == null || text.length()<=0)
      text = "";
    ITestDataTreeNode node = new TestDataTreeNode(parent, text, null, false);
    Vector nodeCache = new Vector(20);
    Object[] children = getTreeNodeChildrenArray(item);
  	if (children != null) {
    	int length = children.length;
    	if (length > 0) {
      		for (int i = 0; i < length; i++) {
        		children[i] = filterTreePath(children[i]);
        		if (children[i] != null)
        			nodeCache.addElement(getNode(children[i], node));
      		}
      		int size = nodeCache.size();
      		if (size > 0) {
        		ITestDataTreeNode[] childNodes = new ITestDataTreeNode[size];
        		for (int i = 0; i < size; i++)
					childNodes[i] = (ITestDataTreeNode) nodeCache.elementAt(i);
				node.setChildren(childNodes);
        		return node;
      		}
      		return node;
    	}
  	}
    return node;
  }
  
  private ITestDataTreeNodes getRootNodes() {
    Vector nodeCache = new Vector(80);
      Object[] children = getTreeNodeChildrenArray(getRoot());
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          children[i] = filterTreePath(children[i]);
          if (children[i] != null)
    		nodeCache.addElement(getNode(children[i], null));
        }
      }
      ITestDataTreeNode[] nodes = new TestDataTreeNode[nodeCache.size()];
      for (int i = 0;i<nodes.length;i++)
        nodes[i] = (ITestDataTreeNode)nodeCache.elementAt(i);         
      if (getRoot() != null && isRootVisible()) {
      	ITestDataTreeNode rootNode = getRootNode(getRoot(),false);
      	rootNode.setChildren(nodes);
      	return new TestDataTreeNodes(rootNode);
      } else {
      	return new TestDataTreeNodes(nodes);
      }
    }
  private ITestDataTreeNodes getRootNodes(boolean selected) {
	Vector selectedNodeCache = new Vector(80);
	Object[] selectedNodes;
    // No selection yields an empty set of nodes.
    if ((selectedNodes =  getSelectedNodes())== null)
    	return new TestDataTreeNodes();
	for ( int i = 0;i<selectedNodes.length;i++) {
  		selectedNodes[i] = filterTreePath(selectedNodes[i]);
		if (!(selectedNodeCache.contains(selectedNodes[i]))) {
    		selectedNodeCache.add(selectedNodes[i]);
    		if (selectedNodes[i] instanceof TreePath) {

    			TreePath path = (TreePath)selectedNodes[i];
    			if (path != null) {
    				TreePath parent = path.getParentPath();
    				// Every ancestor of a selected path is added as well, so the branches leading
    				// to each selection are kept in the tree.
    				while (parent != null) {
    					parent = (TreePath)filterTreePath(parent);
    					if (!(selectedNodeCache.contains(parent)))
    						selectedNodeCache.add(parent);
    					parent = parent.getParentPath();
    				}
    			}
    		}
		}
	}
   	Vector nodeCache = new Vector(80);
    Object[] children = getTreeNodeChildrenArray(getRoot());
  	if (children != null) {
   		for (int i = 0; i < children.length; i++) {
 			children[i] = filterTreePath(children[i]);
 			TreePath itemPath = null;
 			
 			if (children[i] instanceof TreePath)
 				itemPath = (TreePath)children[i];
 			else if (getRoot() != null) {
 				itemPath = new TreePath(getRoot());
 				itemPath = itemPath.pathByAddingChild(children[i]);
 			}else
 				itemPath = new TreePath(children[i]);
 			itemPath = (TreePath)filterTreePath(itemPath);
 			// Only children whose path is selected, or is an ancestor of a selection, are
 			// included.
 			if (children[i] != null && selectedNodeCache.contains(itemPath))
 				nodeCache.addElement(getNode(children[i], itemPath, null, selectedNodeCache));
   		}
    }
  	ITestDataTreeNode[] nodes = new TestDataTreeNode[nodeCache.size()];
  	for (int i = 0;i<nodes.length;i++)
    	nodes[i] = (ITestDataTreeNode)nodeCache.elementAt(i);         
	if (getRoot() != null && isRootVisible()) {
      	ITestDataTreeNode rootNode = getRootNode(getRoot(),false);
      	rootNode.setChildren(nodes);
      	return new TestDataTreeNodes(rootNode);
    } else {
      	return new TestDataTreeNodes(nodes);
    }
}

  private ITestDataTreeNode getNode(Object item, Object itemPath, ITestDataTreeNode parent, Vector selectedNodeCache) {
    String text = getText(item);
    if (text == null || text.length() <= 0) {
    	if (item instanceof TreePath) {
    		item = filterTreePath(item);
      		Object obj = ((TreePath)item).getLastPathComponent();
      		text = getTextForNode((TreePath)item, obj);
    	} else if (item instanceof TreeNode) {
      		TreePath thePath = new TreePath(item);
      		text = getTextForNode(thePath, item);
    	} else {
      		TreePath thePath = (TreePath) constructPath(item);
      		text = getTextForNode(thePath, item);
    	}
    }
    if (text == null || text.length()<=0)
      text = "";
    ITestDataTreeNode node = new TestDataTreeNode(parent, text, null, false);
    // A node is masked unless its path appears in the selection cache.
    node.setMasked(true);
    if (selectedNodeCache.contains(itemPath))
      	node.setMasked(false);

     	Vector nodeCache = new Vector(20);
     	Object[] children = getTreeNodeChildrenArray(item);

    if (children != null) {
      int length = children.length;
      if (length > 0) {
        for (int i = 0; i<length;i++) {
          TreePath path = null;
          children[i] = filterTreePath(children[i]);
          if (children[i] instanceof TreePath)
          	path = (TreePath)children[i];
          else
          	path = ((TreePath)itemPath).pathByAddingChild(children[i]);
          if (children[i] != null && selectedNodeCache.contains(path))
          	nodeCache.addElement(getNode(children[i], path, node, selectedNodeCache));
        }
        int size = nodeCache.size();
        if (size > 0) {         
          ITestDataTreeNode[] childNodes = new ITestDataTreeNode[size];
          for (int i = 0;i<size;i++)
            childNodes[i] = (ITestDataTreeNode)nodeCache.elementAt(i);         
          node.setChildren(childNodes);
          return node;
        }
        return node;
      }
    }
	return node;
  }

  private ITestDataTreeNode getRootNode(Object item, boolean selected){
	TreePath thePath;
	
	thePath = getTreePath(item);

    String text = getText(item);
    if (text == null || text.length() <= 0) {
    	if (item instanceof TreeNode) {
      		thePath = new TreePath(item);
      		text = getTextForNode(thePath, item);
    	} else if (item instanceof TreePath) {
    		thePath = (TreePath)item;
      		text = getTextForNode(thePath, item);
    	} else {
      		thePath = new TreePath(item);
      		text = getTextForNode(thePath, item);
    	}
    }
 
    ITestDataTreeNode node = new TestDataTreeNode(null, text, null, false);
    // Masking is applied only in selection mode; otherwise the node keeps its default.
    if (selected)
	 	node.setMasked(isSelected(thePath));

	return node;
  }
  protected TreePath getTreePath(Object node) {
	if (node != null) {
  		Object thePath = FtReflection.invokeMethod("getPath", node);
  		// Nodes whose getPath returns an array are turned into a path directly. Other TreeNodes
  		// are walked up through getParent.
  		if (thePath != null && thePath.getClass().isArray()) {
  			return new TreePath((Object[])thePath);
  		} else {
  			Vector nodes = new Vector(20);
  			// Anything that is neither a node with an array-returning getPath nor a TreeNode
  			// yields null.
  			if (!(node instanceof TreeNode))
  					return null;
  			TreeNode treeNode = (TreeNode)node;
  			while (treeNode != null) {
  				nodes.addElement(treeNode);		
  				treeNode = treeNode.getParent();
  			}			
  			int size = nodes.size();
  			if (size == 0) return null;
  			Object[] comps = new Object[size];
  			for (int i = 0;i<size;i++)
  				comps[i] = nodes.elementAt(size - 1 - i);
  			return new TreePath(comps);
  		}
  	}
  	return null;
  }
  public java.awt.Rectangle getScreenRectangle(Subitem subitem) {
      java.awt.Rectangle rect = getScreenRectangle();

      if (subitem instanceof Row) {
        //
        // Row subitems span the full width of the tree
        //
        TreePath path = getTreePath(subitem);

        if(path == null) {
          throw new SubitemNotFoundException(subitem);
        }

        scrollPathToVisible(path);

        rect = getScreenRectangle();
        java.awt.Rectangle rowRect = getPathBounds(path);

        if (rowRect != null) {
          // A Row spans the full width of the tree: the x and width come from the tree's screen
          // rectangle, and only y and height come from the node.
          rowRect.x = rect.x;
          rowRect.width = rect.width;
          rowRect.y += rect.y;

          rowRect = clipSubitemRect(rowRect);

          if (rowRect != null)
            return rowRect;
        }

         throw new SubitemNotFoundException(subitem);

      } else if (subitem instanceof List && ((List) subitem).getLastSubitem() instanceof Location) {

        //
        // Handle the plus/minus subitem: resolve everything prior to the
        // plus/minus location and place the symbol left of that node
        //

        List itemList = (List) subitem;
        int count = itemList.getSubitemCount();
        Subitem lastItem = itemList.getLastSubitem();

        if (((Location) lastItem).isPlusMinus()) {
          // Everything before the trailing plus/minus Location names the node. Only those subitems
          // are resolved to a path.
          Subitem[] restItems = new Subitem[count - 1];
          for (int i = 0 ; i < count - 1 ; ++i)
            restItems[i] = itemList.getSubitem(i);

          List newList = new List(restItems);
          TreePath path = getTreePath(newList);

          if(path == null) {
            throw new SubitemNotFoundException(subitem);
          }

          scrollPathToVisible(path);

          // Two passes are made: if the symbol is clipped out of view on the first, the tree is
          // scrolled to it and the bounds are read again.
          for (int retry = 0 ; retry < 2 ; ++retry) {
            rect = getScreenRectangle();
            java.awt.Rectangle pathRect = getPathBounds(path);

            if (pathRect != null) {
              java.awt.Rectangle plusMinus = pathRect;
              // The plus/minus symbol sits left of the node's bounds: it starts 18 pixels before
              // the node and is 10 pixels wide. For example, a node at x=40 in a tree whose screen
              // x is 200 gives a symbol rectangle from x=222 to x=232.
              plusMinus.x = plusMinus.x + rect.x  - 18;
              plusMinus.y += rect.y;

              plusMinus.width = 10;

              // clipSubitemRect changes the rectangle it is given, so it gets a copy and plusMinus
              // keeps its full, unclipped bounds for the scroll below.
              java.awt.Rectangle copyPlusMinus =
                  clipSubitemRect(new java.awt.Rectangle(plusMinus));

              if (copyPlusMinus != null)
                return copyPlusMinus;

              // scrollRectToVisible takes coordinates relative to the tree, so the screen offset
              // added above is taken off again first.
              plusMinus.x -= rect.x;
              plusMinus.y -= rect.y;
              scrollRectToVisible(plusMinus);
            }
          }


          throw new SubitemNotFoundException(subitem);
        }
      } else if (subitem instanceof List || subitem instanceof Text || subitem instanceof Index) {

        TreePath path = getTreePath(subitem);

        if(path == null) {
          throw new SubitemNotFoundException(subitem);
        }

        scrollPathToVisible(path);

        rect = getScreenRectangle();
        java.awt.Rectangle pathRect = getPathBounds(path);

        if (pathRect != null) {
          pathRect.x += rect.x;
          pathRect.y += rect.y;

          pathRect = clipSubitemRect(pathRect);

          if (pathRect != null)
            return pathRect;
        }

        throw new SubitemNotFoundException(subitem);
      }

      throw new UnsupportedSubitemException(subitem);
    }

    protected TreePath getTreePath(Subitem subitem) {

      // A Row is located by the subitem it wraps.
      if (subitem instanceof Row)
        return getTreePath(((Row) subitem).getSubitem());

      Subitem[] itemList = null;

      if (subitem instanceof List)
        itemList = ((List) subitem).getSubitems();

      if (subitem instanceof Text || subitem instanceof Index)
        itemList = new Subitem[] {subitem};

      if (itemList != null) {
        Object root = this.getRoot();
        TreePath rootPath = new TreePath(root);
        String rootText = this.getTextForNode(rootPath, root);
        int nonRootIndex = 0;

        // When the root is shown, the first subitem must name the root: either its exact text, or
        // an Index of 0 or less. Matching then starts one level down.
        if (root != null && this.isRootVisible()) {
            nonRootIndex = 1;
            if (itemList[0] instanceof Text) {
              if (rootText == null || !rootText.equals(((Text) itemList[0]).getText()))
                throw new SubitemNotFoundException(subitem);
            } else if (itemList[0] instanceof Index) {
              if (((Index) itemList[0]).getIndex() > 0)
                throw new SubitemNotFoundException(subitem);
            } else {
              throw new UnsupportedSubitemException(subitem);
            }
        }

        //
        // Special case the root node
        //

        if (itemList.length == 1 && nonRootIndex == 1)
          return rootPath;

        // The walk starts at the root path even when the root is hidden, since the hidden root is
        // still the top of the model.
        TreePath path = rootPath;

        for (int i = nonRootIndex ; i < itemList.length ; ++i) {
          int childCount = this.getChildCount(path);
          // A node with no children cannot hold the next subitem, so the lookup fails here instead
          // of going on.
          if (childCount <= 0)
            throw new SubitemNotFoundException(subitem);

          if (itemList[i] instanceof Index) {

            int childIndex = ((Index) itemList[i]).getIndex();

            // Negative indexes are not rejected here; only indexes past the last child are.
            if (childIndex >= childCount)
              throw new SubitemNotFoundException(subitem);

            path = (TreePath) this.getChild(path, childIndex);

          } else if (itemList[i] instanceof Text) {

            int index = ((Text) itemList[i]).getIndex();
            String text = ((Text) itemList[i]).getText();
            boolean pathFound = false;

            for (int j = 0 ; j < childCount ; ++j) {
              TreePath thePath = (TreePath) this.getChild(path, j);

              String nodeText = this.getTextForNode(thePath, thePath.getLastPathComponent());
              if (nodeText.equals(text)) {
                // A Text occurrence index counts down over the children with the same text. An
                // index of 1 selects the second match, which agrees with the numbering getPath
                // produces.
                if (index == 0) {
                  pathFound = true;
                  path = thePath;
                  break;
                }
                else{
                  index--;
                }
              }
            }

            if (!pathFound) {
              throw new SubitemNotFoundException(subitem);
            }

          } else {
            throw new UnsupportedSubitemException(subitem);
          }
        }
        return path;

        }
        throw new UnsupportedSubitemException(subitem);
    }

  private java.awt.Rectangle clipSubitemRect(java.awt.Rectangle rect) {
      java.awt.Rectangle clipped = this.getClippedScreenRectangle();

      // Returns null when the rectangle does not touch the visible area. Edges that only touch
      // still count as overlapping, because the tests use >= and <=.
      if (rect == null || clipped == null ||
          !(rect.x + rect.width >= clipped.x && rect.x <= clipped.x + clipped.width &&
              rect.y + rect.height >= clipped.y && rect.y <= clipped.y + clipped.height)) {

        return null;
      }

      if (rect.x < clipped.x)
        rect.x = clipped.x;
      if (rect.y < clipped.y)
        rect.y = clipped.y;
      // The far edges are trimmed to the visible area. For example, with a visible area of
      // (0,0,100,100) and a rectangle at x=90 with width 30, the width becomes 100 - (90 - 0) =
      // 10.
      if (rect.x + rect.width > clipped.x + clipped.width)
        rect.width = clipped.width - (rect.x - clipped.x);
      if (rect.y + rect.height > clipped.y + clipped.height)
          rect.height = clipped.height - (rect.y - clipped.y);

      return (rect);
  }


  // scroll the path if it is not visible
  protected void scrollPathToVisible(TreePath path){
    // The reflective call below runs whether or not this direct call succeeds.
    try {
      ((ExtendedJTree) theTestObject).scrollPathToVisible(path);
    } catch (Exception e) {
    }

    Object args[] = { path };
    Class clss[] = {FtReflection.loadClass("javax.swing.tree.TreePath")};
    FtReflection.invokeMethod("scrollPathToVisible", theTestObject, args, clss);
  }
}
