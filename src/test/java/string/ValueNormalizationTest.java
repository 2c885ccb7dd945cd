/*
 * Writes a properties dictionary to a temporary file and passes its path to ValueNormalization,
 * whose exec replaces each key found in the text with its value.
 */
package string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static string.Tuples.tuple;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ValueNormalization with dictionaries written to a temporary folder.
 */
public class ValueNormalizationTest {

	/**
	 * A fresh folder is created for each test and removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ValueNormalization load(String name, String properties) throws Exception {
		File dictionary = folder.newFile(name);
		Files.write(dictionary.toPath(), properties.getBytes("UTF-8"));
		return new ValueNormalization(dictionary.getPath());
	}

	@Test
	public void replacesEveryKeyAndTrims() throws Exception {
		// The backslash-space escapes keep spaces around the key and value, and the doubled
		// backslash leaves one backslash before the dot; the expected result shows the final "st."
		// replaced and the whitespace trimmed.
		ValueNormalization vn = load("dictionary.properties", "colour=color\n\\ st\\\\.\\ =\\ street\\ \n");
		assertEquals("the color of main street", vn.exec(tuple("the colour of main st.")));
		// A null field gives null.
		assertNull(vn.exec(tuple((Object) null)));
	}

	@Test
	public void eachInstanceKeepsItsOwnDictionary() throws Exception {
		ValueNormalization us = load("us.properties", "colour=color\n");
		load("fr.properties", "colour=couleur\n");
		// The later French dictionary must not change the mapping the first instance loaded.
		assertEquals("color", us.exec(tuple("colour")));
	}
}
