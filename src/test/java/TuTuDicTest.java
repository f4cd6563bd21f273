/*
 * Tests drive the TuTuDic MIDlet inside a windowless MicroEmulator host, calling its command and
 * item-state handlers directly, as the UI would. Each test starts a fresh host in the setup
 * method, waits for a Form to be shown, then checks the title, result text, lifecycle effects and
 * dictionary query replies.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class TuTuDicTest {

	private TuTuDic midlet;

	// 由宿主（MicroEmulator，无窗口）创建并启动 TuTuDic
	@Before
	public void start() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "TuTuDic" });
		midlet = (TuTuDic) MIDletBridge.getCurrentMIDlet();
		// Polls up to 100 times at 50 ms, about five seconds, for the MIDlet to show its screen;
		// if none appears, current() stays null and the tests fail later.
		for (int i = 0; i < 100 && current() == null; i++)
			Thread.sleep(50);
	}

	private Form current() {
		return (Form) Display.getDisplay(midlet).getCurrent();
	}

	private Command command(String name) throws Exception {
		// Reads the command field by name through reflection, so the test fails with
		// NoSuchFieldException if the field is renamed.
		java.lang.reflect.Field field = TuTuDic.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Command) field.get(midlet);
	}

	// 在单词栏中输入单词并按查询
	private String query(String word) throws Exception {
		midlet.inputField.setString(word);
		// Passes the current Form as the displayable, as the host would.
		midlet.commandAction(command("queryCommand"), current());
		return midlet.resultItem.getText();
	}

	@Test
	public void startShowsForm() {
		assertEquals("*兔兔英汉小字典*", current().getTitle());
		assertTrue(midlet.resultItem.getText().startsWith("请在单词栏中输入英文"));
	}

	@Test
	public void changingFieldClearsResult() {
		midlet.itemStateChanged(midlet.inputField);
		assertEquals("", midlet.resultItem.getText());
	}

	@Test
	public void exitEndsMidlet() throws Exception {
		midlet.commandAction(command("exitCommand"), current());
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void pauseAndResumeRebuildForm() throws Exception {
		TextField old = midlet.inputField;
		old.setString("apple");
		midlet.resultItem.setText("");
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		// Pausing and resuming must build a new, empty input field and reset the result to the
		// prompt.
		assertNotSame(old, midlet.inputField);
		assertEquals("", midlet.inputField.getString());
		assertTrue(midlet.resultItem.getText().startsWith("请在单词栏中输入英文"));
	}

	@Test
	public void queryListsEntries() throws Exception {
		// Uppercase letters and a trailing space still match "apple".
		assertEquals("apple n. 苹果\n", query("Apple "));
		// 无 Data/cat_，经由 Data/ca_ 查到
		assertEquals("cat n. 猫\n", query("cat"));
		// 以 app 开头的单词超过 10 个，只列出 10 个
		assertEquals(10, query("app").split("\n").length);
	}

	@Test
	public void queryMessages() throws Exception {
		assertEquals("对不起，请先输入单词再进行查询。", query(""));
		assertEquals("对不起，本字典只能查询英文单词。", query("c++"));
		assertEquals("对不起，未能查询到匹配或相似单词。", query("a"));
		assertEquals("对不起，未能查询到匹配或相似单词。", query("xyz"));
		// 在 Data/ca_ 的最后一个单词之后
		assertEquals("对不起，没有找到单词的匹配解释。", query("cave"));
	}
}
