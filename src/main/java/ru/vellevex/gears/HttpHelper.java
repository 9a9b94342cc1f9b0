/*
 * Gives the base address of the stat server, which the gears.site system property can override,
 * and reads an HTTP response body into one string as UTF-8.
 */
package ru.vellevex.gears;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class HttpHelper {
	// Stat server address, -Dgears.site points it elsewhere
	public static String site() {
		return System.getProperty("gears.site", "http://gamesite.example");
	}

	// Response body, each line ending in "\n"
	public static String request(HttpResponse response) throws IOException {
		StringBuilder sb = new StringBuilder();
		// The body is decoded as UTF-8. readLine strips every line break, so lines ending in \r\n
		// come back ending in \n, and a last line with no break gains one.
		BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		String line;
		while ((line = br.readLine()) != null)
			sb.append(line).append("\n");
		br.close();
		return sb.toString();
	}
}
