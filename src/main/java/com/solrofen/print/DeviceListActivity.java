package com.solrofen.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrofen.dalailkhairat.R;

import java.util.Set;

/**
 * Lists bonded Bluetooth devices and returns the tapped one's address as the "DeviceAddress" extra
 * with RESULT_OK.
 */
public class DeviceListActivity extends Activity 
{

	private BluetoothAdapter _bluetoothAdapter;
	
		
	private ArrayAdapter<String> _devicesAdapter;
	
	private OnItemClickListener _deviceClickListener = new OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) 
		{
			try
			{
				// Cancel discovery because it's costly and we're about to connect
				_bluetoothAdapter.cancelDiscovery();
				
		      // Get the device MAC address, which is the last 17 chars in the View
			  String info = ((TextView) view).getText().toString();
			  // Relies on each row ending in the address, as built in onCreate. The "None Paired"
			  // row is only 11 chars, so substring throws. The catch then keeps the activity open,
			  // and the result stays RESULT_CANCELED.
			  String address = info.substring(info.length() - 17);
			  Log.v("TAG", "Device_Address "+address);
			  // Create the result Intent and include the MAC address
			  Bundle b = new Bundle();
			  b.putString("DeviceAddress", address);

			  Intent intent = new Intent();
			  intent.putExtras(b);
			
			// Set result and finish this Activity
			  setResult(Activity.RESULT_OK, intent);
			  finish();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	};
	
	

	
	
@Override
protected void onCreate(Bundle savedInstanceState) 
{
	// With no Bluetooth adapter, getDefaultAdapter returns null and the exception lands in this
	// catch. The list is left empty and the result stays cancelled.
	try
	{
		super.onCreate(savedInstanceState);
		
		// Setup the window
		 requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		 setContentView(R.layout.device_list);
		 // Set result CANCELED in case the user backs out
		 setResult(Activity.RESULT_CANCELED);
		
		 // Initialize the array adapter for the paired devices
		 _devicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		
		 // Find and set up the ListView for paired devices
		 ListView pairedListView = (ListView)findViewById(R.id.paired_devices);
		 pairedListView.setAdapter(_devicesAdapter);
		 pairedListView.setOnItemClickListener(_deviceClickListener);
		
		// Get the local Bluetooth adapter
		_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			
		 // Get a set of currently paired devices
		 Set<BluetoothDevice> pairedDevices = _bluetoothAdapter.getBondedDevices();
		
		 // If there are paired devices, add each one to the ArrayAdapter
		 if (pairedDevices.size() > 0) 
		 {
		    	findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
		    	for (BluetoothDevice device : pairedDevices) 
		    	{
		    		// Name, newline, address: the address must stay last for the click handler's
		    		// 17-char slice.
		    		_devicesAdapter.add(device.getName() + "\n" + device.getAddress());
		    	}
		 } 
		 else 
		 {
		    	_devicesAdapter.add("None Paired");
		 }
  }
	catch (Exception e) 
	{
		e.printStackTrace();
	}
  }
@Override
protected void onDestroy() 
{
	super.onDestroy();
	
	// Make sure we're not doing discovery anymore
    if (_bluetoothAdapter != null) 
    {
    	// Still null when onCreate failed before the adapter was fetched.
    	_bluetoothAdapter.cancelDiscovery();
    }
}

}
