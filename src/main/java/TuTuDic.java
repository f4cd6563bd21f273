/*
 * Runs a small English-to-Chinese dictionary as a MIDP application built around one form with a
 * word field and a result text. Pressing the query command calls lookup, which checks the word,
 * opens a bundled data resource chosen by the word's first letters, and scans its lines for
 * entries that begin with the word. The result item shows whatever lookup returns. Editing the
 * field clears the result, and the exit command ends the MIDlet. startApp builds a new form each
 * time, because pauseApp drops it.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class TuTuDic extends MIDlet implements CommandListener,
		ItemStateListener {

	private Display display;
	private Command exitCommand = new Command("退出", Command.EXIT, 1);
	private Command queryCommand = new Command("查询", Command.ITEM, 1);
	private Form form;
	/**
	 * Package-private fields read by both listeners; they stay null until startApp runs.
	 */
	TextField inputField;
	StringItem resultItem;

	public TuTuDic() {
		// 初始化显示屏变量
		display = Display.getDisplay(this);
	}

	public void startApp() {
		// 初始化界面
		form = new Form("*兔兔英汉小字典*");
		inputField = new TextField("请输入单词：", "", 20, 0);
		resultItem = new StringItem("", "请在单词栏中输入英文,按查询按钮获得解释.\n\n作者:XYZ(张小明)\n\n版本:1.5"
				+ "\n词汇:40000以上\n日期:2004年08月17日");
		form.append(inputField);
		form.append(resultItem);
		form.addCommand(exitCommand);
		form.addCommand(queryCommand);
		// 事件处理
		form.setCommandListener(this);
		// 项内容改变的回调
		form.setItemStateListener(this);
		// 在当前显示器上显示表单
		display.setCurrent(form);
	}

	/**
	 * Commands are compared by identity with the two fields, so only these two instances trigger
	 * actions.
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == exitCommand) {
			destroyApp(false);
			notifyDestroyed();
		} else if (c == queryCommand) {
			// 清空先前的显示
			resultItem.setText("");
			// 查找单词，返回结果
			resultItem.setText(lookup());
		}
	}

	/**
	 * 项内容改变的时候被调用
	 */
	public void itemStateChanged(Item item) {
		if (item == inputField) {
			// 单词栏内容改变时清空结果栏中的文本数据
			resultItem.setText("");
		}
	}

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
		// The form is released here and startApp creates a new one, so the typed word and any
		// result are lost when the application resumes.
		display.setCurrent(null);
		form = null;
	}

	private String lookup() {
		String key = null;
		int i;
		int index = 0;
		// 没有输入单词
		if (inputField.getString().length() == 0)
			return "对不起，请先输入单词再进行查询。";
		// 非英文单词
		inputField.setString(inputField.getString().trim());
		// The trimmed word is lowercased, so "Go" is checked and matched as "go"; any character
		// outside a to z, including an inner space, rejects the input.
		key = inputField.getString().toLowerCase();
		for (i = 0; i < key.length(); i++) {
			if (key.charAt(i) >= 'a' && key.charAt(i) <= 'z')
				continue;
			else
				break;
		}
		if (i != key.length())
			return "对不起，本字典只能查询英文单词。";
		// 获得UTF-8到Unicode的字符编码转换的阅读器
		InputStreamReader isr = null;
		// Tries the longest prefix first, at most three letters and never fewer than two: "apple"
		// opens Data/app_, then Data/ap_ if that resource is absent; a one-letter word opens
		// nothing and gets the not-found message.
		i = Math.min(3, key.length());
		for (; i > 1; --i)
			try {
				// 按照要查询的单词的前缀打开不同的文件资源
				isr = new InputStreamReader(this.getClass().getResourceAsStream(
						"Data/" + key.substring(0, i) + "_"), "utf-8");
				// 跳过读入流的开始处index个字符
				isr.skip(index);
				// A missing resource gives a null stream, so the reader constructor throws
				// NullPointerException, and that catch moves on to the next shorter prefix.
				break;
			} catch (NullPointerException e) {
				// 找不到资源，尝试更短的前缀
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
				return uee.getMessage();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				return ioe.getMessage();
			}

		if (isr == null)
			return "对不起，未能查询到匹配或相似单词。";
		// At most ten matching entries are collected; forcing limit to zero ends the scan early.
		int limit = 10;
		int j = -1;
		int ch = -1;
		StringBuffer sb = new StringBuffer();
		try {
			ch = isr.read();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return ioe.getMessage();
		}
		while (ch != -1) {
			// 读到换行符
			if (ch == 10) {
				// Each newline starts a candidate entry, whose first characters are compared with
				// the key one by one.
				j = 0;
				// 匹配单词
				for (; j < key.length(); j++) {
					try {
						ch = isr.read();
					} catch (IOException ioe) {
						ioe.printStackTrace();
						return ioe.getMessage();
					}
					if (key.charAt(j) == ch) {
						continue;
					} else if (key.charAt(j) < ch) {
						// A file character greater than the key's means this line sorts after the
						// word, so with ascending data no later line can match.
						limit = 0;
						break;
					} else
						break;
				}
				// Every key character matched, so the line begins with the word: "go" accepts both
				// "good" and "goose".
				if (j == key.length()) {
					// 找到匹配单词
					StringBuffer meaning = new StringBuffer();
					while (ch != -1) {
						if (ch == 10)
							break;
						try {
							ch = isr.read();
						} catch (IOException ioe) {
							ioe.printStackTrace();
							return ioe.getMessage();
						}
						meaning.append((char) ch);
					}
					// The key restores the characters consumed during matching, so key plus
					// meaning rebuilds the whole line, and its trailing newline separates the
					// entries.
					sb.append(key);
					sb.append(meaning.toString());
					--limit;
				}
				if (limit <= 0)
					break;
				else
					continue;
			}
			else
				try {
					ch = isr.read();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					return ioe.getMessage();
				}
		}
		// 关闭数据文件的阅读器
		try {
			isr.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// 假如找到
		if (sb.length() > 0)
			return sb.toString();
		else
			return "对不起，没有找到单词的匹配解释。";
	}
}
