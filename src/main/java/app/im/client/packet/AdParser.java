package app.im.client.packet;

import app.chat.store.UserInfo;

/**
 * 广告包解析器
 */
public class AdParser {

	public AdParser(final String format, final String url) {
	}

	public AdParser() {

	}

	/**
	 * 解析广告包
	 * 
	 * @param pvML
	 * @return
	 */
	public static UserInfo[] parseAdItems(final String pvML) {
		// The array length comes from the count of "title": keys. Slots that no item fills stay
		// null.
		UserInfo[] liveADs = new UserInfo[countAdItems(pvML)];

		String strJSON = pvML;
		String[] arrJSON = null;

		// 获取这个找到元素数目的方法很死板
		if (countAdItems(strJSON) > 0) {
			int all = countAdItems(strJSON);
			arrJSON = new String[all];

			int c = 0;
			String s = null;
			// Scanning starts at the first '['. Each item is the text strictly between a '{' and
			// the next '}' after it.
			int nStart = strJSON.indexOf("[");
			while (true) {
				c++;
				int n1 = strJSON.indexOf("{", nStart);
				int n2 = strJSON.indexOf("}", n1);
				// The loop ends once no further '{' or '}' is found after the last item.
				if (n1 < 0 || n2 < 0) {
					break;
				}
				s = strJSON.substring(n1 + 1, n2);
				// An object without a title key, such as an item lacking one, takes no slot.
				if (s.indexOf("\"title\":") < 0) {
					c--;
				} else {
					arrJSON[c - 1] = s;
				}
				nStart = n2 + 1;
			}
		}

		if (arrJSON != null && arrJSON.length > 0) {
			for (int i = 0, s = arrJSON.length; i < s; i++) {
				String strJsonItem = arrJSON[i];
				UserInfo struAD = null;
				if (strJsonItem != null && !strJsonItem.equals("")) {
					struAD = new UserInfo();
					int index1;
					String indexkey;
					int index2;
					
					// Each value runs from just after the key's opening quote to the next quote; a
					// missing optional key leaves it null.
					// title, pic_url and add_url go to title, picUrl and addUrl.
					indexkey = "\"title\":\"";
					index1 = strJsonItem.indexOf(indexkey);
					index2 = strJsonItem.indexOf("\"", index1 + indexkey.length());
					struAD.title = strJsonItem.substring(index1 + indexkey.length(), index2);

					indexkey = "\"pic_url\":\"";
					index1 = strJsonItem.indexOf(indexkey);
					index2 = strJsonItem.indexOf("\"", index1 + indexkey.length());
					struAD.picUrl = index1 < 0 ? null : strJsonItem.substring(index1 + indexkey.length(), index2);

					indexkey = "\"add_url\":\"";
					index1 = strJsonItem.indexOf(indexkey);
					index2 = strJsonItem.indexOf("\"", index1 + indexkey.length());
					struAD.addUrl = index1 < 0 ? null : strJsonItem.substring(index1 + indexkey.length(), index2);
					
					indexkey = "\"out_browser\":\"";
					index1 = strJsonItem.indexOf(indexkey);
					index2 = strJsonItem.indexOf("\"", index1 + indexkey.length());
					String strOutBrowser = index1 < 0 ? "" : strJsonItem.substring(index1 + indexkey.length(), index2);
					strOutBrowser = strOutBrowser.trim();
					strOutBrowser = strOutBrowser.toLowerCase();
					if (strOutBrowser.equals("true")) {
						
					} else if (strOutBrowser.equals("false")) {
						
					}
					
					indexkey = "\"out_url\":\"";
					index1 = strJsonItem.indexOf(indexkey);
					index2 = strJsonItem.indexOf("\"", index1 + indexkey.length());
					String strOutUrl = index1 < 0 ? null : strJsonItem.substring(index1 + indexkey.length(), index2);
					
					indexkey = "\"min_version\":\"";
					index1 = strJsonItem.indexOf(indexkey);
					index2 = strJsonItem.indexOf("\"", index1 + indexkey.length());
					String strMinVersion = index1 < 0 ? null : strJsonItem.substring(index1 + indexkey.length(), index2);
				} else
					continue;
				liveADs[i] = struAD;
				struAD = null;
				strJsonItem = null;
			}
		}
		strJSON = null;
		arrJSON = null;

		return liveADs;
	}

	/**
	 * 找到多少个元素<br>
	 * 元素判断很死板,很不安全
	 * 
	 * @param strJSON
	 * @return
	 */
	public static int countAdItems(final String strJSON) {
		int itemCount = 0;
		// Null or empty input gives 0.
		if (strJSON == null || strJSON.equals("")) {
			return itemCount;
		}
		int c1 = strJSON.indexOf("[");
		// If there is no '[', indexOf returns -1 and adding 1 makes counting start at position 0.
		c1++;
		String skey = "\"title\":";
		while ((c1 = strJSON.indexOf(skey, c1)) >= 0) {
			itemCount++;
			// Skipping past the key means each occurrence is counted once.
			c1 = c1 + skey.length();
		}
		return itemCount;
	}
}
