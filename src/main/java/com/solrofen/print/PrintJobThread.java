/*
 * Sends a fixed sample receipt and barcode to the printer over the Bluetooth socket that
 * PrintMainActivity opened. It runs on its own thread so the blocking writes stay off the UI
 * thread, and it reads the activity's socket field at run time, so a connection must exist first.
 */
package com.solrofen.print;

import android.util.Log;

import java.io.OutputStream;

class PrintJobThread extends Thread
{
	
	final PrintMainActivity activity;
	
	PrintJobThread(PrintMainActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		try
		{
			
		// With no connection yet, socket is null and the exception is caught and logged below.
		OutputStream os = activity.socket.getOutputStream();

                // Barcode
            String barcodevalue = "ASDFC028060000005";
	String receipt="\n";
			receipt +="Invoice No: ABCDEF28060000005    04-08-2011"+"\n";
			receipt +="-----------------------------------------";
			
			receipt = receipt + '\n'+'\n';   
			receipt = receipt+"Total Qty:" +"     "+" 2.0"+"\n";
			receipt = receipt+"Total Value:" +"    "+" 17625.0"+"\n";
			receipt = receipt+"-----------------------------------------"+"\n";
			
			os.write(receipt.getBytes());
			// Each control byte goes through toByte, which keeps only the low 8 bits of the int.
			os.write(PrintMainActivity.toByte(29));
			os.write(PrintMainActivity.toByte(104));
			os.write(PrintMainActivity.toByte(162));
			os.write(PrintMainActivity.toByte(29));
			os.write(PrintMainActivity.toByte(119));
			os.write(PrintMainActivity.toByte(2));
			os.write(PrintMainActivity.toByte(29));
			os.write(PrintMainActivity.toByte(107));
			os.write(PrintMainActivity.toByte(73));
			System.out.println("Barcode Length : " + barcodevalue.length());
			// This 17 equals the length of barcodevalue; it is a literal and does not follow edits
			// to the value.
			os.write(PrintMainActivity.toByte(17));
			  for( int i=0; i<barcodevalue.length(); i++ )
	                   {
			   // Each one-character substring is sent as its own write.
			   String s = barcodevalue.substring(i,i+1);
				 os.write(s.getBytes());
	                   }
	    }
	    catch (Exception e)
	    {
		  Log.e("Main", "Exe ", e);
	    }
	}
}
