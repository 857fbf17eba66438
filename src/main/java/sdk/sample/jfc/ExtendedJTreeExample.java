package sdk.sample.jfc;

import com.rational.test.ft.domain.MouseActionInfo;
import com.rational.test.ft.script.Index;
import com.rational.test.ft.script.List;
import com.rational.test.ft.script.Location;
import com.rational.test.ft.script.Row;
import com.rational.test.ft.script.Subitem;
import com.rational.test.ft.script.Text;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Does the functional-test host's part for one ExtendedJTree: records the
 * mouse actions that a Robot makes on it through ExtendedJTreeProxy, plays
 * subitems back and prints the tree's test data.
 */
public class ExtendedJTreeExample {

	private static ExtendedJTree tree;
	private static ExtendedJTreeProxy proxy;
	private static MouseActionInfo action;

	public static void main(String[] args) throws Exception {
		tree = onEdt(ExtendedJTreeExample::open);
		proxy = new ExtendedJTreeProxy(tree);
		System.out.println("role: " + proxy.getRole() + ", mapped: " + proxy.shouldBeMapped());
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		robot.waitForIdle();

		// Record as the host does: the listener hears of each event before the tree handles it.
		AWTEventListener recorder = ExtendedJTreeExample::record;
		Toolkit.getDefaultToolkit().addAWTEventListener(recorder, AWTEvent.MOUSE_EVENT_MASK);
		click(robot, onEdt(() -> screenPoint(tree, path(tree, 0, 2), -1)), 0);
		click(robot, onEdt(() -> screenPoint(tree, path(tree, 0, 1), -1)), KeyEvent.VK_CONTROL);
		click(robot, onEdt(() -> screenPoint(tree, path(tree, 1), -12)), 0);
		click(robot, onEdt(() -> screenPoint(tree, path(tree, 1, 0), 100)), 0);
		Point below = onEdt(() -> screenPoint(tree, path(tree, 2), 0));
		click(robot, new Point(below.x, below.y + 60), 0);
		Toolkit.getDefaultToolkit().removeAWTEventListener(recorder);

		// Play back as the host does: find the subitem's rectangle and click its centre.
		play(robot, new List(new Subitem[] {new Text("Palette"), new Text("Colors"), new Text("red", 1)}));
		play(robot, new List(new Subitem[] {new Index(0), new Index(2), new Index(1)}));
		play(robot, new Row(new List(new Subitem[] {new Text("Palette"), new Text("Shapes"), new Text("square")})));
		play(robot, new List(new List(new Text("Palette"), new Text("Sizes")), Location.getPlusMinus()));
		play(robot, new List(new Subitem[] {new Text("Palette"), new Text("Colors"), new Text("green")}));

		System.out.println("test data types: " + proxy.getTestDataTypes());
		System.out.print("tree:\n" + onEdt(() -> proxy.getTestData("tree")));
		onEdt(() -> {
			tree.setSelectionPaths(new TreePath[] {path(tree, 0, 0), path(tree, 1, 1)});
			return null;
		});
		System.out.print("selected:\n" + onEdt(() -> proxy.getTestData("selected")));
		System.exit(0);
	}

	/**
	 * Opens a frame with an ExtendedJTree over a small model, its Colors branch expanded.
	 * @return the tree
	 */
	static ExtendedJTree open() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Palette");
		branch(root, "Colors", "red", "blue", "red");
		branch(root, "Shapes", "circle", "square");
		branch(root, "Sizes", "small", "large");
		ExtendedJTree tree = new ExtendedJTree(new DefaultTreeModel(root));
		tree.expandRow(1);
		JFrame frame = new JFrame("ExtendedJTree");
		frame.add(new JScrollPane(tree));
		frame.setBounds(100, 100, 300, 320);
		frame.setVisible(true);
		return tree;
	}

	private static void branch(DefaultMutableTreeNode root, String name, String... leaves) {
		DefaultMutableTreeNode branch = new DefaultMutableTreeNode(name);
		for (String leaf : leaves)
			branch.add(new DefaultMutableTreeNode(leaf));
		root.add(branch);
	}

	/**
	 * @param tree the tree
	 * @param indexes the index of each node below the root
	 * @return the path of the node
	 */
	static TreePath path(JTree tree, int... indexes) {
		TreePath path = new TreePath(tree.getModel().getRoot());
		for (int index : indexes)
			path = path.pathByAddingChild(tree.getModel().getChild(path.getLastPathComponent(), index));
		return path;
	}

	/**
	 * @param tree the tree
	 * @param path a path shown in the tree
	 * @param x the distance from the left of the node's label, or -1 for the label's centre
	 * @return the point on the screen at that distance, half way down the node's row
	 */
	static Point screenPoint(JTree tree, TreePath path, int x) {
		Rectangle bounds = tree.getPathBounds(path);
		Point point = new Point(bounds.x + (x == -1 ? bounds.width / 2 : x), bounds.y + bounds.height / 2);
		SwingUtilities.convertPointToScreen(point, tree);
		return point;
	}

	private static void record(AWTEvent event) {
		if (event.getSource() != tree)
			return;
		MouseEvent mouse = (MouseEvent) event;
		if (mouse.getID() == MouseEvent.MOUSE_PRESSED) {
			action = new MouseActionInfo(mouse);
			proxy.processSingleMouseEvent(action);
		} else if (mouse.getID() == MouseEvent.MOUSE_RELEASED && action != null) {
			action.released(mouse);
			proxy.processSingleMouseEvent(action);
			System.out.println("recorded: " + action.getActionMethodSpecification());
			action = null;
		}
	}

	private static void play(Robot robot, Subitem subitem) throws Exception {
		System.out.println("play " + subitem);
		Rectangle rect;
		try {
			rect = onEdt(() -> proxy.getScreenRectangle(subitem));
		} catch (ExecutionException e) {
			System.out.println("  " + e.getCause());
			return;
		}
		System.out.println("  rectangle " + rect);
		Point centre = new Point((int) rect.getCenterX(), (int) rect.getCenterY());
		click(robot, centre, 0);
		System.out.println("  " + onEdt(() -> {
			SwingUtilities.convertPointFromScreen(centre, tree);
			TreePath clicked = tree.getClosestPathForLocation(centre.x, centre.y);
			return "clicked " + clicked + (tree.isExpanded(clicked) ? " (expanded)" : "")
				+ ", selected " + tree.getSelectionPath();
		}));
	}

	private static void click(Robot robot, Point point, int key) {
		robot.mouseMove(point.x, point.y);
		if (key != 0)
			robot.keyPress(key);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		if (key != 0)
			robot.keyRelease(key);
		robot.waitForIdle();
	}

	static <T> T onEdt(Callable<T> call) throws InterruptedException, ExecutionException {
		FutureTask<T> task = new FutureTask<>(call);
		SwingUtilities.invokeLater(task);
		return task.get();
	}
}
