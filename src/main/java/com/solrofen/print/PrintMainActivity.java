/*
 * Lets the user turn on Bluetooth, pick a paired device, connect to it and send a print job. Scan
 * requests enabling Bluetooth if needed (request 2), then opens DeviceListActivity (request 1).
 * The chosen address comes back in onActivityResult, which shows a progress dialog and runs this
 * activity's run() on a new thread to open the RFCOMM socket. The fields bluetoothAdapter, device,
 * socket and progressDialog are shared by the UI thread, the connect thread and PrintJobThread,
 * which writes to socket.
 */
package com.solrofen.print;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.solrofen.dalailkhairat.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.UUID;

public class PrintMainActivity extends Activity implements Runnable
{
	
	BluetoothAdapter bluetoothAdapter;
	Button scanButton,printButton,disableButton;
	
	BluetoothSocket socket;
	
	BluetoothDevice device;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Service UUID passed to createRfcommSocketToServiceRecord in run().
	 */
	private UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * this Handler runs handleMessage there, so the dismiss and toast happen on the UI thread even
	 * though run() sends from the connect thread.
	 */
	private Handler connectedHandler = new Handler() 
	{

		@Override
		public void handleMessage(Message msg) 
		{
			progressDialog.dismiss();
			Toast.makeText(PrintMainActivity.this, "DeviceConnected", Toast.LENGTH_LONG).show();
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.print_main);
		
		scanButton=(Button)findViewById(R.id.Scan);
		scanButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				// bluetoothAdapter is assigned only here, so the disable button does nothing until
				// Scan has been pressed once.
				bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
				if(bluetoothAdapter==null)
				{
					Toast.makeText(PrintMainActivity.this, "Message1", Toast.LENGTH_SHORT).show();
				}
				else
				{ 
					if(!bluetoothAdapter.isEnabled())
					{
						Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    			// The user's answer comes back to onActivityResult under request code 2.
		    			startActivityForResult(intent, 2);
					}
					else
					{
						listPairedDevices();
						Intent intent = new Intent(PrintMainActivity.this, DeviceListActivity.class);
		    			startActivityForResult(intent, 1);
					}
				}
			}
		});
		
		printButton=(Button)findViewById(R.id.mPrint);
		printButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// A new thread is started on each press and writes to whatever socket is current,
				// so pressing before any connection ends in a logged exception.
				PrintJobThread printJobThread = new PrintJobThread(PrintMainActivity.this);
				printJobThread.start();
			}
		});
		
		disableButton=(Button)findViewById(R.id.dis);
		disableButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(bluetoothAdapter!=null)
				{
					bluetoothAdapter.disable();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
			case 1:
				if (resultCode == Activity.RESULT_OK) 
				{
					// The "DeviceAddress" key matches the one DeviceListActivity puts in its
					// result bundle.
					String address = data.getExtras().getString("DeviceAddress");
					Log.v("TAG", "Coming incoming address " + address);
					device = bluetoothAdapter.getRemoteDevice(address);
					// The dialog is not cancelable; it is dismissed by connectedHandler on success
					// or by run() on failure.
					progressDialog = ProgressDialog.show(this,"Connecting...",	device.getName() + " : " + device.getAddress(), true, false);
					Thread connectThread = new Thread(this);
					connectThread.start();
				} 
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) 
				{
					listPairedDevices();
					Intent intent = new Intent(this,DeviceListActivity.class);
					startActivityForResult(intent, 1);
				} 
				else 
				{
					Toast.makeText(PrintMainActivity.this, "Message", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	private void listPairedDevices() 
	{
		// Only logs each bonded device; an empty set logs nothing.
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) 
		{
			for (BluetoothDevice device : pairedDevices) 
			{
				Log.v("TAG", "PairedDevices: " + device.getName() + "  "+ device.getAddress());
			}
		}
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		try
		{
			// Null when no device was ever picked.
			if (null != socket) 
			{
				socket.close();
			}
			
		}
		catch (Exception e) 
		{
			Log.e("Tag", "Exe ", e);
		}
	
	}
	@Override
	public void run() 
	{
		try 
		{
			// A device picked again replaces the connection: the previous socket is closed first.
			if (socket != null)
				closeSocket(socket);
			// connect() below blocks this thread until it succeeds or throws.
			socket = device.createRfcommSocketToServiceRecord(sppUuid);
			// Discovery is cancelled before connecting so that an ongoing scan does not slow the
			// connection.
			bluetoothAdapter.cancelDiscovery();
			socket.connect();
			// Hands the success over to the main thread, where the dialog is dismissed.
			connectedHandler.sendEmptyMessage(0);
		}
		catch (IOException e) 
		{
			// After a failure the socket field keeps the closed socket, so a later print attempt
			// fails on it and is logged.
			Log.d("TAG", "CouldNotConnectToSocket", e);
			// dismiss is safe from this thread; the dialog posts it to the UI thread
			progressDialog.dismiss();
			// null when creating the first socket failed
			if (socket != null)
				closeSocket(socket);
			return;
		}
	}
	private void closeSocket(BluetoothSocket socket) 
	{
		try 
		{
			// A failure to close is only logged, so callers continue either way.
			socket.close();
			Log.d("TAG", "SocketClosed");
		} 
		catch (IOException e) 
		{
			Log.d("TAG", "CouldNotCloseSocket");
		}
	}
	
	/**
	 * Returns the lowest byte of the int: for 162, putInt writes big-endian 00 00 00 A2 and
	 * bytes[3] is (byte)0xA2, which is -94, and an OutputStream write of it still sends 0xA2.
	 * Values above 255 lose their upper bits; for example, 300 (0x12C) gives 0x2C.
	 */
	public static byte toByte(int decimal) 
	{
		byte[] bytes = ByteBuffer.allocate(4).putInt(decimal).array();
		// Prints all four bytes in hex on every call as a debug trace.
		for (int i = 0; i < bytes.length; i++)
			System.out.println("Selva " + " [" + i + "] = "
					+ "0x" + HexFormatter.toHexString(bytes[i]));
		// Display the Hexadecimal Value of the Byte by passing Byte as Argument to HexFormatter
		return bytes[3];
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
}
