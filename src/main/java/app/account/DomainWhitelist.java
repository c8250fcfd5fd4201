package app.account;

import app.im.client.AppConfig;
import app.net.reader.PageReader;

import java.io.IOException;
import java.util.Vector;

/**
 * The domain suffixes whose links become clickable in chat text. load reads them from
 * AppConfig.SAFE_DOMAIN_URL (JAD ww-whitelist-url): a plain text page, one suffix per line
 * (for example "shop.example"); blank lines are skipped. Until load succeeds the list is empty.
 */
final class DomainWhitelist {
	private static DomainWhitelist instance = new DomainWhitelist();

	private Vector domains = new Vector();

	static DomainWhitelist getInstance() {
		return instance;
	}

	Vector getDomains() {
		return domains;
	}

	void load() throws IOException {
		String page = PageReader.fetch(AppConfig.SAFE_DOMAIN_URL, "UTF-8");
		Vector list = new Vector();
		int start = 0;
		while (page != null && start < page.length()) {
			int end = page.indexOf('\n', start);
			if (end < 0) {
				end = page.length();
			}
			String domain = page.substring(start, end).trim();
			if (domain.length() > 0) {
				list.addElement(domain);
			}
			start = end + 1;
		}
		domains = list;
	}
}
