/*
 * Drives ExtendedJTreeProxy on the example's tree in a fresh frame per test and checks the script
 * text it records and the screen rectangles it plays back against geometry read from the tree
 * itself. Each read of Swing state and each proxy call that touches layout goes through onEdt,
 * which waits for the event thread and wraps failures in ExecutionException. Recording goes
 * through record, which calls the proxy before and after the tree handles the events, as the host
 * does. Playback goes through screenRectangle, which unwraps the proxy's own exception.
 */
package sdk.sample.jfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static sdk.sample.jfc.ExtendedJTreeExample.onEdt;
import static sdk.sample.jfc.ExtendedJTreeExample.path;
import static sdk.sample.jfc.ExtendedJTreeExample.screenPoint;

import com.rational.test.ft.SubitemNotFoundException;
import com.rational.test.ft.UnsupportedSubitemException;
import com.rational.test.ft.domain.MouseActionInfo;
import com.rational.test.ft.script.Index;
import com.rational.test.ft.script.List;
import com.rational.test.ft.script.Location;
import com.rational.test.ft.script.Row;
import com.rational.test.ft.script.Subitem;
import com.rational.test.ft.script.Text;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives ExtendedJTreeProxy as the host does, on the example's tree in a real frame:
 * Palette > Colors (red, blue, red; expanded), Shapes (circle, square), Sizes (small, large).
 */
public class ExtendedJTreeProxyTest {

	/**
	 * Script text of the root and Colors as Text subitems of occurrence 0, for which Text.toString
	 * leaves the index out.
	 */
	private static final String PALETTE = "atText(\"Palette\")";
	private static final String COLORS = "atText(\"Colors\")";

	private ExtendedJTree tree;
	private ExtendedJTreeProxy proxy;

	@Before
	public void open() throws Exception {
		// A new frame per test keeps expansion, selection and size changes from leaking between
		// tests; close disposes it.
		tree = onEdt(ExtendedJTreeExample::open);
		proxy = new ExtendedJTreeProxy(tree);
	}

	@After
	public void close() throws Exception {
		onEdt(() -> {
			SwingUtilities.getWindowAncestor(tree).dispose();
			return null;
		});
	}

	@Test
	public void recordsAClickOnALabel() throws Exception {
		// The click lands at the centre of the blue label under the expanded Colors branch.
		assertEquals("click(atList(" + PALETTE + ", " + COLORS + ", atText(\"blue\")))", click(path(tree, 0, 1), -1, 0));
	}

	@Test
	public void playsBackASubitemAtItsNodesBoundsOnTheScreen() throws Exception {
		Rectangle rect = screenRectangle(new List(new Text("Palette"), new Text("Shapes")));
		assertEquals(screenBounds(path(tree, 1)), rect);
	}

	@Test
	public void givesTheTestDataTypesAndTheWholeTree() throws Exception {
		assertTrue(proxy.getTestDataTypes().containsKey("tree"));
		assertTrue(proxy.getTestDataTypes().containsKey("selected"));
		assertEquals("Palette\n  Colors\n    red\n    blue\n    red\n  Shapes\n    circle\n    square\n"
			+ "  Sizes\n    small\n    large\n", onEdt(() -> proxy.getTestData("tree")).toString());
	}

	@Test
	public void recordsThePlusMinusSymbolAndTheRowBesideTheLabel() throws Exception {
		// Twelve pixels left of the label is expected to hit the plus/minus symbol; the tree
		// handles the dispatched press, so Shapes is expanded afterwards.
		assertEquals("click(atList(" + PALETTE + ", atText(\"Shapes\"), atPlusMinus()))", click(path(tree, 1), -12, 0));
		assertTrue(tree.isExpanded(path(tree, 1)));

		// Read only now, because circle has no bounds until Shapes is expanded.
		Rectangle bounds = onEdt(() -> tree.getPathBounds(path(tree, 1, 0)));
		// The expected point keeps x relative to the tree but y relative to the row's top:
		// screenPoint puts y at bounds.y + height / 2, and height / 2 is what is expected.
		assertEquals("click(atRow(atList(" + PALETTE + ", atText(\"Shapes\"), atText(\"circle\"))), atPoint("
			+ (bounds.x + bounds.width + 30) + ", " + bounds.height / 2 + "))",
			click(path(tree, 1, 0), bounds.width + 30, 0));
	}

	@Test
	public void recordsCtrlAsModifiers() throws Exception {
		assertEquals("click(atModifiers(\"Ctrl\"), atList(" + PALETTE + ", " + COLORS + ", atText(\"blue\")))",
			click(path(tree, 0, 1), -1, InputEvent.CTRL_DOWN_MASK));
	}

	@Test
	public void leavesClicksBelowTheRowsAndDragsToTheBaseProxy() throws Exception {
		// Sixty pixels below Sizes, the last shown row, so the point falls under no node.
		Point below = onEdt(() -> screenPoint(tree, path(tree, 2), 0));
		below.translate(0, 60);
		Point belowInTree = inTree(below);
		// The base proxy gives points relative to the component's screen origin, which is what
		// inTree converts to.
		assertEquals("click(atPoint(" + belowInTree.x + ", " + belowInTree.y + "))", record(below, below, 0));

		Point from = onEdt(() -> screenPoint(tree, path(tree, 0, 0), -1));
		// Forty pixels down passes the base proxy's five-pixel drag distance, so the action is
		// expected as a drag.
		Point to = new Point(from.x, from.y + 40);
		Point fromInTree = inTree(from);
		assertEquals("drag(atPoint(" + fromInTree.x + ", " + fromInTree.y + "), atPoint(" + fromInTree.x + ", "
			+ (fromInTree.y + 40) + "))", record(from, to, 0));
	}

	@Test
	public void namesTheSecondOfTwoSiblingsByOccurrenceAndPlaysItBack() throws Exception {
		// red is both the first and third child of Colors; the third is the second occurrence of
		// that text, so it carries index 1.
		String red1 = "atList(" + PALETTE + ", " + COLORS + ", atText(\"red\", 1))";
		assertEquals("click(" + red1 + ")", click(path(tree, 0, 2), -1, 0));
		Subitem recorded = new List(new Subitem[] {new Text("Palette"), new Text("Colors"), new Text("red", 1)});
		assertEquals(screenBounds(path(tree, 0, 2)), screenRectangle(recorded));
	}

	@Test
	public void leavesAHiddenRootOutOfNamesAndTestData() throws Exception {
		onEdt(() -> {
			tree.setRootVisible(false);
			// Root handles keep the plus/minus symbols of the top branches once the root is
			// hidden.
			tree.setShowsRootHandles(true);
			return null;
		});
		assertEquals("click(atList(" + COLORS + ", atText(\"blue\")))", click(path(tree, 0, 1), -1, 0));
		assertEquals(screenBounds(path(tree, 0, 1)), screenRectangle(new List(new Text("Colors"), new Text("blue"))));
		assertEquals("Colors\n  red\n  blue\n  red\nShapes\n  circle\n  square\nSizes\n  small\n  large\n",
			onEdt(() -> proxy.getTestData("tree")).toString());
		onEdt(() -> {
			tree.setSelectionPath(path(tree, 1, 1));
			return null;
		});
		assertEquals("Shapes\n  square\n", onEdt(() -> proxy.getTestData("selected")).toString());
	}

	@Test
	public void playsBackARowAcrossTheTreesWidth() throws Exception {
		Rectangle row = screenRectangle(new Row(new List(new Text("Palette"), new Text("Colors"))));
		Rectangle bounds = onEdt(() -> proxy.getScreenRectangle());
		Rectangle node = screenBounds(path(tree, 0));
		// A row spans the tree's full width from its left edge and takes its height and top from
		// the node.
		assertEquals(new Rectangle(bounds.x, node.y, bounds.width, node.height), row);
	}

	@Test
	public void playsBackThePlusMinusSymbolLeftOfItsNode() throws Exception {
		// The List constructor flattens the inner List, so the subitem is Palette, Shapes and the
		// plus/minus location.
		Subitem plusMinus = new List(new List(new Text("Palette"), new Text("Shapes")), Location.getPlusMinus());
		Rectangle rect = screenRectangle(plusMinus);
		Rectangle node = screenBounds(path(tree, 1));
		assertTrue(rect.x + rect.width <= node.x);
		assertEquals(node.y, rect.y);

		Point centre = new Point((int) rect.getCenterX(), (int) rect.getCenterY());
		// The dispatched press reaches the tree, which expands Shapes if the centre is on its
		// symbol.
		record(centre, centre, 0);
		assertTrue(tree.isExpanded(path(tree, 1)));
	}

	@Test
	public void refusesSubitemsThatNameNothingOrAreOfAnUnsupportedKind() {
		// Called off the event thread and unwrapped, so assertThrows sees the proxy's exception
		// itself: green is absent, Index(3) is past Colors' three children, Colors is not a child
		// of the visible root, and an anonymous Subitem is of no handled kind.
		assertThrows(SubitemNotFoundException.class, () -> proxy.getScreenRectangle(
			new List(new Subitem[] {new Text("Palette"), new Text("Colors"), new Text("green")})));
		assertThrows(SubitemNotFoundException.class, () -> proxy.getScreenRectangle(
			new List(new Subitem[] {new Text("Palette"), new Text("Colors"), new Index(3)})));
		assertThrows(SubitemNotFoundException.class, () -> proxy.getScreenRectangle(
			new List(new Text("Colors"), new Text("red"))));
		assertThrows(UnsupportedSubitemException.class, () -> proxy.getScreenRectangle(new Subitem() {
		}));
	}

	@Test
	public void scrollsANodeOutOfViewIntoView() throws Exception {
		onEdt(() -> {
			// An 80-pixel frame leaves Sizes outside the scroll pane's view; validate lays the
			// pane out again at once.
			SwingUtilities.getWindowAncestor(tree).setSize(300, 80);
			SwingUtilities.getWindowAncestor(tree).validate();
			return null;
		});
		TreePath large = path(tree, 2, 1);
		assertFalse(onEdt(() -> tree.getVisibleRect().contains(tree.getPathBounds(path(tree, 2)))));

		Rectangle rect = screenRectangle(new List(new Subitem[] {new Text("Palette"), new Text("Sizes"), new Text("large")}));
		assertTrue(onEdt(() -> tree.getVisibleRect().contains(tree.getPathBounds(large))));
		// Bounds are compared after the scroll, as the rectangle must be where the node now shows.
		assertEquals(screenBounds(large), rect);
	}

	@Test
	public void givesOnlyTheSelectedBranchesAndLeavesUnknownTypesToTheBaseProxy() throws Exception {
		onEdt(() -> {
			tree.setSelectionPaths(new TreePath[] {path(tree, 0, 2), path(tree, 2)});
			return null;
		});
		// Expected output keeps the selected nodes with their ancestors only: Sizes appears
		// without its children and Colors only with its selected red.
		assertEquals("Palette\n  Colors\n    red\n  Sizes\n", onEdt(() -> proxy.getTestData("selected")).toString());
		assertNull(proxy.getTestData("columns"));
	}

	/** Clicks at x from the left of the path's label (-1: its centre), half way down its row. */
	private String click(TreePath path, int x, int modifiers) throws Exception {
		// Read on the event thread, as the tree's layout gives the bounds.
		Point point = onEdt(() -> screenPoint(tree, path, x));
		return record(point, point, modifiers);
	}

	/**
	 * Hands the proxy a press at from before the tree sees it and, after the tree has seen the
	 * press and the release at to, the whole action; both points are on the screen.
	 * @return the recorded method's script text
	 */
	private String record(Point from, Point to, int modifiers) throws Exception {
		return onEdt(() -> {
			MouseEvent press = event(MouseEvent.MOUSE_PRESSED, from, modifiers | InputEvent.BUTTON1_DOWN_MASK);
			MouseActionInfo action = new MouseActionInfo(press);
			// This first call sees event state 1, before the tree has reacted to the press and,
			// for example, toggled a branch.
			proxy.processSingleMouseEvent(action);
			tree.dispatchEvent(press);
			MouseEvent release = event(MouseEvent.MOUSE_RELEASED, to, modifiers);
			tree.dispatchEvent(release);
			// Only after both events are dispatched does the action reach state 2, so the second
			// call sees the tree as the click left it.
			action.released(release);
			proxy.processSingleMouseEvent(action);
			return String.valueOf(action.getActionMethodSpecification());
		});
	}

	/**
	 * The press carries BUTTON1_DOWN_MASK and the release only the keys, matching getModifiersEx
	 * for each; the click count is 1.
	 */
	private MouseEvent event(int id, Point screen, int modifiers) {
		Point point = inTree(screen);
		return new MouseEvent(tree, id, System.currentTimeMillis(), modifiers, point.x, point.y,
			screen.x, screen.y, 1, false, MouseEvent.BUTTON1);
	}

	private Rectangle screenRectangle(Subitem subitem) throws Exception {
		try {
			return onEdt(() -> proxy.getScreenRectangle(subitem));
		} catch (ExecutionException e) {
			// Rethrows the proxy's exception so tests see it rather than ExecutionException.
			throw (Exception) e.getCause();
		}
	}

	private Rectangle screenBounds(TreePath path) throws Exception {
		return onEdt(() -> {
			// getPathBounds is relative to the tree; only its origin is moved to the screen, the
			// size stays.
			Rectangle bounds = tree.getPathBounds(path);
			Point location = bounds.getLocation();
			SwingUtilities.convertPointToScreen(location, tree);
			bounds.setLocation(location);
			return bounds;
		});
	}

	private Point inTree(Point screen) {
		// A copy, since convertPointFromScreen changes the point it is given.
		Point point = new Point(screen);
		SwingUtilities.convertPointFromScreen(point, tree);
		return point;
	}
}
