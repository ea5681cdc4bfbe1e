/*
 * Calls the library from inside a plain Robolectric FragmentActivity whose content is a
 * RelativeLayout. BrarovikFile writes the CSV, and Parser then reads it by header, point by point
 * and from its end. The dialog is shown through the support fragment manager, and the looper is
 * idled before its views are looked up. The tip is placed by finding the layout through the id it
 * shares with the tip.
 */
package com.brarovik.thunder.hud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.brarovik.utils.config.D;
import lib.brarovik.utils.file.BrarovikFile;
import lib.brarovik.utils.file.Parser;
import lib.brarovik.utils.tutorial.TipStep;
import lib.brarovik.utils.widgets.InformationDialog;

/**
 * A short example of the library lib.brarovik.utils, as another program calls it: a CSV written
 * into the log folder and read back, an information dialog and a tutorial tip, each printing what
 * it gave back. Run with: mvn test -Dtest=UtilsExample
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsExample {

	/**
	 * Id of the content layout. The tip's contatiner field names this same id, so the two must
	 * match for the tip to find its parent.
	 */
	private static final int CONTAINER = 1;

	@Test
	public void run() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setId(CONTAINER);
		activity.setContentView(layout);

		BrarovikFile csv = new BrarovikFile();
		// With false the file keeps the bare name drive.csv, which is the name the parser opens
		// below.
		csv.create(D.logFolderPath, "drive", ".csv", false);
		csv.writeData("name,lat,lon\nstart,45.0,25.0\nbridge,45.01,25.02\nhome,45.02,25.05\n");
		csv.close();

		Parser parser = new Parser();
		parser.openCsvFile("drive.csv");
		System.out.println("CSV header: " + String.join(", ", parser.parseHeader()));
		// readNextPoint returns null after the last row, which ends the loop.
		for (Parser.Point point; (point = parser.readNextPoint()) != null;) {
			System.out.println("Point: " + describe(point));
		}
		System.out.println("Last line: " + describe(parser.readLastLine()));
		parser.closeCsvFile();

		InformationDialog info = InformationDialog.newInstance(InformationDialog.TYPE_NORMAL, "GPS", "No fix yet", "OK");
		info.show(activity.getSupportFragmentManager(), "info");
		// Runs the show transaction now and lets the main looper post the dialog, so getDialog is
		// not null on the next lines.
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		TextView message = (TextView) info.getDialog().findViewById(lib.brarovik.utils.R.id.message);
		System.out.println("Dialog message: " + message.getText());
		info.dismiss();

		TipStep tip = new TipStep("speed");
		tip.contatiner = CONTAINER;
		tip.message = "Your speed";
		// show adds the tip's views into the layout with id CONTAINER, which is why the message is
		// looked up there.
		tip.show(activity);
		TextView bubble = (TextView) layout.findViewById(TipStep.ID_TIP_MESSAGE);
		System.out.println("Tip text: " + bubble.getText());
		tip.hide(activity);
	}

	/**
	 * Columns 1 and 2 hold the lat and lon values. position is the byte offset where the point's
	 * line starts in the file.
	 */
	private static String describe(Parser.Point point) {
		return point.name + " at " + point.element[1] + ", " + point.element[2] + " (byte " + point.position + ")";
	}
}
