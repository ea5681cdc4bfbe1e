/*
 * Round-trips data through BrarovikFile and Parser in the log folder on Robolectric's external
 * storage. CSVs are written and parsed forward, from the end and after a seek. Objects and a date
 * line are written and read back, and files are renamed, deleted and copied. AssetFiles lines are
 * stored plain or encrypted with SimpleCrypto. Parser opens a file by its bare name, so each CSV
 * here is first created under D.logFolderPath.
 */
package lib.brarovik.utils.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import lib.brarovik.utils.config.D;

@RunWith(RobolectricTestRunner.class)
public class FileTest {

	/**
	 * Absolute folder in which files created under D.logFolderPath are expected to land.
	 */
	private File logFolder() {
		return new File(Environment.getExternalStorageDirectory() + D.logFolderPath);
	}

	@Test
	public void csvWrittenToTheLogFolderIsParsedBack() {
		BrarovikFile csv = new BrarovikFile();
		// With false there is no timestamp, so the name stays drive.csv.
		assertTrue(csv.create(D.logFolderPath, "drive", ".csv", false));
		csv.writeData("name,lat,lon\n");
		// More than the 500 bytes that readLastLine steps back from the end
		for (int i = 0; i < 40; i++) {
			// Row i is p<i>, 45 + i/100 and 25 + i/10, so the last row, i = 39, is p39,45.39,28.9.
			csv.writeData("p" + i + "," + (45 + i / 100.0) + "," + (25 + i / 10.0) + "\n");
		}
		csv.close();

		Parser parser = new Parser();
		assertTrue(parser.openCsvFile("drive.csv"));
		assertArrayEquals(new String[] { "name", "lat", "lon" }, parser.parseHeader());
		Parser.Point first = parser.readNextPoint();
		assertEquals("p0", first.name);
		assertEquals(45.0, first.element[1], 0);
		assertEquals(25.0, first.element[2], 0);
		// The first point starts just after the header and its newline, at 12 + 1 = 13 bytes.
		assertEquals("name,lat,lon".length() + 1, first.position);

		Parser.Point last = parser.readLastLine();
		assertEquals(45.39, last.element[1], 1e-9);
		assertEquals(28.9, last.element[2], 1e-9);
		// The last row is 15 bytes including its newline, so it starts 15 bytes before the end of
		// the file.
		assertEquals(new File(logFolder(), "drive.csv").length() - "p39,45.39,28.9\n".length(), last.position);

		parser.seek(first.position);
		// After seeking back, readNextLine returns the raw row without its newline.
		assertEquals("p0,45.0,25.0", parser.readNextLine());
		parser.closeCsvFile();
	}

	@Test
	public void shortCsvWithATimeStampGivesItsLastPointAndItsPosition() {
		BrarovikFile csv = new BrarovikFile();
		// With true an underscore and a ten-digit stamp are appended, so the file must be opened
		// by its full name.
		assertTrue(csv.create(D.logFolderPath, "trip", ".csv", true));
		String name = csv.getFile().getName();
		assertTrue(name, name.matches("trip_\\d{10}\\.csv"));
		csv.writeData("name,lat,lon\np0,45.0,25.0\np1,45.5,25.5\n");
		csv.close();

		Parser parser = new Parser();
		assertTrue(parser.openCsvFile(name));
		Parser.Point last = parser.readLastLine();
		assertEquals("p1", last.name);
		assertEquals(45.5, last.element[1], 0);
		// The header and the p0 row are 13 bytes each, so the last row starts at byte 26.
		assertEquals("name,lat,lon\np0,45.0,25.0\n".length(), last.position);
		parser.closeCsvFile();
	}

	/**
	 * Writes text to <name>.csv in the log folder and returns a Parser already opened on it; the
	 * caller closes it.
	 */
	private Parser parser(String name, String text) {
		BrarovikFile csv = new BrarovikFile();
		csv.create(D.logFolderPath, name, ".csv", false);
		csv.writeData(text);
		csv.close();
		Parser parser = new Parser();
		assertTrue(parser.openCsvFile(name + ".csv"));
		return parser;
	}

	@Test
	public void parserReadsTwelveValuesWithoutAHeaderAndAnEmptyFile() {
		Parser parser = parser("wide", "p,1,2,3,4,5,6,7,8,9,10,11,12\n");
		Parser.Point point = parser.readNextPoint();
		assertEquals(1.0, point.element[1], 0);
		// Index 12 is filled, so a row may carry at least twelve numeric values after its name.
		assertEquals(12.0, point.element[12], 0);
		parser.closeCsvFile();

		parser = parser("empty", "");
		// An empty file gives an empty header array, a seek result of 0 and no last line.
		assertEquals(0, parser.parseHeader().length);
		assertEquals(0, parser.seek(0));
		assertNull(parser.readLastLine());
		parser.closeCsvFile();
	}

	@Test
	public void objectsAndDatesAreWrittenAndReadBack() throws Exception {
		File folder = logFolder();
		BrarovikFile file = new BrarovikFile();
		assertTrue(file.open(folder.getPath(), "objects.bin", BrarovikFile.Operation.WRITE));
		// The cast picks the Object overload, so the array is stored as an object and comes back
		// as one from readData.
		file.writeData((Object) new String[] { "speed", "72" });
		file.close();

		file = new BrarovikFile(new File(folder, "objects.bin"));
		assertTrue(file.open(BrarovikFile.Operation.READ));
		assertArrayEquals(new Object[] { "speed", "72" }, (Object[]) file.readData(null));
		file.close();

		file = new BrarovikFile();
		file.open(folder.getPath(), "dated.txt", BrarovikFile.Operation.WRITE);
		file.writeDate();
		file.close();
		String dated = new String(Files.readAllBytes(new File(folder, "dated.txt").toPath()));
		// The line ends in \n followed by \r, in that order.
		assertTrue(dated, dated.matches("Time: \\d\\d:\\d\\d:\\d\\d\tDate: \\d\\d/\\d\\d/\\d{4}\n\r"));
		assertTrue(BrarovikFile.createTimestamp().matches("\\d{10}"));
	}

	@Test
	public void filesAreRenamedDeletedAndCopied() throws Exception {
		File folder = logFolder();
		BrarovikFile file = new BrarovikFile();
		file.open(folder.getPath(), "old.txt", BrarovikFile.Operation.WRITE);
		file.writeData("x");
		file.close();

		// rename takes a bare name and keeps the .txt extension.
		file.rename("new");
		assertTrue(new File(folder, "new.txt").exists());
		assertTrue(BrarovikFile.rename(new File(folder, "new.txt").getPath(), "newer.txt"));
		// new.txt no longer exists after the first static rename, so the second one returns false.
		assertFalse(BrarovikFile.rename(new File(folder, "new.txt").getPath(), "other.txt"));

		BrarovikFile newer = new BrarovikFile(new File(folder, "newer.txt").getPath());
		newer.delete();
		assertFalse(new File(folder, "newer.txt").exists());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] data = new byte[3000];
		data[2999] = 7;
		// 3000 bytes with a nonzero last byte: the whole stream, tail included, must reach the
		// output.
		BrarovikFile.copyFile(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void assetLinesAreKeptPlainOrEncrypted() throws Exception {
		File folder = logFolder();
		folder.mkdirs();
		AssetFiles files = AssetFiles.getAssetFiles();

		files.writeLine(folder.getPath(), "plain", false, "trial day 3");
		assertEquals("trial day 3", files.readLine(folder.getPath(), "plain", false));

		files.writeLine(folder.getPath(), "secret", true, "trial day 3");
		String onDisk = new String(Files.readAllBytes(new File(folder, "secret").toPath()));
		// The encrypted file must not hold the plain text.
		assertFalse(onDisk.contains("trial"));
		assertEquals("trial day 3", files.readLine(folder.getPath(), "secret", true));

		// A missing file reads as 0 and is created by the read.
		assertEquals("0", files.readLine(folder.getPath(), "missing", true));
		assertTrue(new File(folder, "missing").exists());
	}

	@Test(expected = Exception.class)
	public void decryptingWithAnotherSeedFails() throws Exception {
		// Text encrypted under one seed must throw when decrypted under another.
		SimpleCrypto.decrypt("another seed", SimpleCrypto.encrypt("the seed", "trial day 3"));
	}
}
