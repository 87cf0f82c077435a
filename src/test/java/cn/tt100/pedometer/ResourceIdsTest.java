/*
 * Reads the pinned ids from public.xml and checks, for each entry, that the R field holds that id
 * and that the resource table maps the id back to the same type and name.
 */
package cn.tt100.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R.java name that res/ defines resolves to that same name in the resource table. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void everyPinnedNameResolvesToItself() throws Exception {
		String pub = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()),
				StandardCharsets.UTF_8);
		// Captures type, name (which may contain dots) and hexadecimal id from each public entry.
		Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"(0x[0-9a-f]+)\"").matcher(pub);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		while (m.find()) {
			String type = m.group(1), name = m.group(2);
			// R field names use underscores where resource names have dots.
			int id = Class.forName("cn.tt100.pedometer.R$" + type).getField(name.replace('.', '_')).getInt(null);
			assertEquals(Integer.decode(m.group(3)).intValue(), id);
			assertEquals(type + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
			count++;
		}
		// The count guards against the pattern matching nothing, which would make the loop pass
		// vacuously.
		assertTrue(count > 100);
	}
}
