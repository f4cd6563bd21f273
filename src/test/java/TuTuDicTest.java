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
		for (int i = 0; i < 100 && current() == null; i++)
			Thread.sleep(50);
	}

	private Form current() {
		return (Form) Display.getDisplay(midlet).getCurrent();
	}

	private Command command(String name) throws Exception {
		java.lang.reflect.Field field = TuTuDic.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Command) field.get(midlet);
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
		assertNotSame(old, midlet.inputField);
		assertEquals("", midlet.inputField.getString());
		assertTrue(midlet.resultItem.getText().startsWith("请在单词栏中输入英文"));
	}
}
