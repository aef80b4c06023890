/*
 * Tests the Bluetooth printing screens using Robolectric's Bluetooth shadows. Before each test the
 * default adapter is enabled. Tests press Scan and follow the requested activity into
 * DeviceListActivity, click its first row, and feed the returned address to
 * PrintMainActivity.onActivityResult. Connecting happens off the main thread, so tests poll the
 * latest toast or dialog while idling the looper. The print test reads the bytes the activity
 * wrote from the shadow socket's output sink.
 */
package com.solrofen.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.solrofen.dalailkhairat.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintMainActivityTest {

	private static final String ADDRESS = "00:11:22:33:AA:BB";
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Enabled, so Scan goes straight to the device list; the first test turns the adapter off
		// to reach the enable request.
		shadowOf(adapter).setEnabled(true);
	}

	private static PrintMainActivity printMain() {
		return Robolectric.buildActivity(PrintMainActivity.class).setup().get();
	}

	/** Builds the device list and clicks its first row. */
	private static DeviceListActivity pickFirstRow(Intent intent) {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
		ListView devices = list.findViewById(R.id.paired_devices);
		// populateItems makes the ListView create its row views, so getChildAt(0) has a row to
		// click.
		shadowOf(devices).populateItems();
		devices.performItemClick(devices.getChildAt(0), 0, 0);
		return list;
	}

	@Test
	public void scanWithBluetoothOffAsksToEnableThenOpensDeviceList() {
		shadowOf(adapter).setEnabled(false);
		PrintMainActivity activity = printMain();
		activity.findViewById(R.id.Scan).performClick();
		IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
		// The enable request uses code 2, while the device list uses code 1.
		assertEquals(2, asked.requestCode);

		// A cancelled enable request shows the "Message" toast and opens nothing.
		activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("Message", ShadowToast.getTextOfLatestToast());

		activity.onActivityResult(2, Activity.RESULT_OK, null);
		IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DeviceListActivity.class.getName(), list.intent.getComponent().getClassName());
		assertEquals(1, list.requestCode);
	}

	@Test
	public void pickPairedPrinterConnectsAndPrintsReceiptWithBarcode() throws Exception {
		BluetoothDevice printer = adapter.getRemoteDevice(ADDRESS);
		shadowOf(printer).setName("Printer");
		// A single bonded device named "Printer", so it is the only row in the list.
		shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(printer)));
		PrintMainActivity activity = printMain();
		activity.findViewById(R.id.Scan).performClick();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DeviceListActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);

		DeviceListActivity list = pickFirstRow(started.intent);
		ListView devices = list.findViewById(R.id.paired_devices);
		// Each row reads the name, a newline, and then the address.
		assertEquals("Printer\n" + ADDRESS, devices.getAdapter().getItem(0));
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		Intent result = shadowOf(list).getResultIntent();
		// The picked address comes back in the "DeviceAddress" extra.
		assertEquals(ADDRESS, result.getStringExtra("DeviceAddress"));

		activity.onActivityResult(1, Activity.RESULT_OK, result);
		// Polls every 10 ms for up to 5 s, idling each time so the toast posted after connecting
		// can appear.
		long deadline = System.currentTimeMillis() + 5000;
		while (!"DeviceConnected".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("DeviceConnected", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.socket);
		assertTrue(activity.socket.isConnected());
		assertEquals(ADDRESS, activity.device.getAddress());

		activity.findViewById(R.id.mPrint).performClick();
		String barcode = "ASDFC028060000005";
		// Reads the socket's sink until the output ends with the barcode, which is the last thing
		// printed.
		byte[] sent = readUntilEndsWith(shadowOf(activity.socket).getOutputStreamSink(), barcode);
		String text = new String(sent, StandardCharsets.ISO_8859_1);
		assertTrue(text, text.contains("Invoice No: ABCDEF28060000005"));
		// The last 27 bytes are the 10 fixed bytes given here followed by the 17 ASCII characters
		// of the barcode (10 + 17 = 27).
		byte[] tail = Arrays.copyOfRange(sent, sent.length - 27, sent.length);
		byte[] expected = new byte[27];
		System.arraycopy(new byte[] { 29, 104, (byte) 162, 29, 119, 2, 29, 107, 73, 17 }, 0, expected, 0, 10);
		System.arraycopy(barcode.getBytes(StandardCharsets.US_ASCII), 0, expected, 10, 17);
		assertArrayEquals(expected, tail);
	}

	@Test
	public void printerThatCannotBeReachedLeavesNoConnectingDialog() throws Exception {
		// the shadow hands every caller one socket: closed, it fails to connect
		adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		PrintMainActivity activity = printMain();
		activity.findViewById(R.id.Scan).performClick();
		// The address is delivered directly, without going through the device list.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("DeviceAddress", ADDRESS));
		Dialog connecting = ShadowDialog.getLatestDialog();
		long deadline = System.currentTimeMillis() + 5000;
		// Waits up to 5 s for the connecting dialog to close after the failed connect.
		while (connecting.isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(connecting.isShowing());
	}

	private static byte[] readUntilEndsWith(InputStream in, String end) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long deadline = System.currentTimeMillis() + 5000;
		// ISO-8859-1 maps each byte to exactly one character, so endsWith compares the raw bytes.
		while (!out.toString(StandardCharsets.ISO_8859_1).endsWith(end) && System.currentTimeMillis() < deadline) {
			// Checking available() avoids a blocking read, so the 5 s deadline is always honoured.
			if (in.available() > 0)
				out.write(in.read());
			else
				Thread.sleep(10);
		}
		return out.toByteArray();
	}

	@Test
	public void noPairedDeviceShowsNonePairedAndPickingReturnsNothing() {
		// An empty set of bonded devices.
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>());
		DeviceListActivity list = pickFirstRow(new Intent());
		ListView devices = list.findViewById(R.id.paired_devices);
		// The only row is a placeholder. Clicking it does not finish the list, and the result
		// stays cancelled.
		assertEquals(1, devices.getAdapter().getCount());
		assertEquals("None Paired", ((TextView) devices.getChildAt(0)).getText().toString());
		assertFalse(list.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
	}
}
