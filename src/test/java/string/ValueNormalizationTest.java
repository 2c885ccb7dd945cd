package string;

import static org.junit.Assert.assertEquals;
import static string.Tuples.tuple;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ValueNormalization keeps its dictionary in a static field, so it is loaded in this class alone.
 */
public class ValueNormalizationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void replacesEveryKeyAndTrims() throws Exception {
		File dictionary = folder.newFile("dictionary.properties");
		Files.write(dictionary.toPath(), "colour=color\n\\ st\\\\.\\ =\\ street\\ \n".getBytes("UTF-8"));
		ValueNormalization vn = new ValueNormalization(dictionary.getPath());
		assertEquals("the color of main street", vn.exec(tuple("the colour of main st.")));
	}
}
