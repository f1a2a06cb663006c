/*
 * Carries a license message: the "!BIN" header with dataType 4 and action 2, followed by a message
 * type and a data size at offsets 64 and 68. getBuffer encodes these fields and setValueByBuffer
 * decodes them at the same offsets. A nested LicenseInfo holds vehicle and head-unit strings and
 * persists them to SharedPreferences through the Context given to setContext, so setContext must
 * come before storeVehicleInfo. SetControlSignal copies the header, MSGType and dataSize from
 * another instance, but not its LicenseInfo.
 */
package com.neusoft.hclink.aoa.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.hclink.aoa.AccessoryManager;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.hclink.aoa.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class License {
	
	/**
	 * Name of the SharedPreferences file that storeVehicleInfo writes to.
	 */
	public static final String SHARE_STRING = "VehicleInfo";
	/**
	 * Key under which the combined JSON of all vehicle fields is stored, next to each field's own
	 * key.
	 */
	public static final String VEHICAL_STRING = "vehicleString";
	
	// signature
	public char format[] = new char[4];
	// Common header
	public int dataType;
	public int totalsize;
	public int headersize;
	public int commonHeaderSize;
	// Request header
	public int requestHeaderSize;
	// Response header
	public int responseHeaderSize;
	public int action;
	public byte mark[] = new byte[32];
	public int MSGType = 0;
	public int dataSize;
	public LicenseInfo licenseInfo = new LicenseInfo();
	
	byte[] buffer;
	Context context;

	private AccessoryManager am;
	
	public License()
	{
		// signature
		format[0] = '!';
		format[1] = 'B';
		format[2] = 'I';
		format[3] = 'N';
		
		dataType = 0x4;
		totalsize = 0x200;
		headersize = 0x200;
		commonHeaderSize = 0x40;
		// These header sizes differ from the 0x80/0x80 pair used by the other message classes:
		// here the request header is 0x40 and the response header 0.
		requestHeaderSize = 0x40;
		responseHeaderSize = 0x0;
		action = 0x2;
		buffer = new byte[headersize];
		mark = new byte[32];
		for (byte i = 0; i < 32; i++)
		{
			mark[i] = (byte)(i + 0x20);
		}
		MSGType = 0x0;
		dataSize = 0x0;
	}
	
	public void setAccessoryManager(AccessoryManager manager){
		am = manager;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void SetControlSignal(License _msgHeader)
	{
		// signature
		for(int i = 0; i < 4; i++)
		{
			this.format[i] = _msgHeader.format[i];
		}
		
		this.dataType = _msgHeader.dataType;
		this.totalsize = _msgHeader.totalsize;
		this.headersize = _msgHeader.headersize;
		this.commonHeaderSize = _msgHeader.commonHeaderSize;
		this.requestHeaderSize = _msgHeader.requestHeaderSize;
		this.responseHeaderSize = _msgHeader.responseHeaderSize;
		this.action = _msgHeader.action;
		for(int i = 0; i < 32; i++)
		{
			this.mark[i] = _msgHeader.mark[i];
		}
		this.MSGType = _msgHeader.MSGType;
		this.dataSize = _msgHeader.dataSize;
	}
	
	public byte[] getBuffer()
	{
		int i = 0;
		for (i = 0; i < 512; i++){
			buffer[i] = 0;
		}
		
		// signature
		buffer[0] = (byte)format[0];
		buffer[1] = (byte)format[1];
		buffer[2] = (byte)format[2];
		buffer[3] = (byte)format[3];
		
		int index = 4;
		index = Utilities.intToByteArray(dataType, buffer, index);
		index = Utilities.intToByteArray(totalsize, buffer, index);
		index = Utilities.intToByteArray(headersize, buffer, index);
		
		index = Utilities.intToByteArray(commonHeaderSize, buffer, index);
		index = Utilities.intToByteArray(requestHeaderSize, buffer, index);
		index = Utilities.intToByteArray(responseHeaderSize, buffer, index);
		index = Utilities.intToByteArray(action, buffer, index);
		for (i = 0; i < 32; i++)
		{
			buffer[index + i] = mark[i];
		}
		// After the mark, index goes from 32 to 64, so MSGType lands at 64 and dataSize at 68, the
		// offsets setValueByBuffer reads back; the rest of the 512 bytes stays zero.
		index = index + 32;
		
		index = Utilities.intToByteArray(MSGType, buffer, index);
		index = Utilities.intToByteArray(dataSize, buffer, index);
		
		return buffer;
	}
	
	public void setValueByBuffer(byte[] data)
	{
		dataType = Utilities.byteArrayToInt(data, 4);
		totalsize = Utilities.byteArrayToInt(data, 8);
		headersize = Utilities.byteArrayToInt(data, 12);
		commonHeaderSize = Utilities.byteArrayToInt(data, 16);
		requestHeaderSize = Utilities.byteArrayToInt(data, 20);
		responseHeaderSize = Utilities.byteArrayToInt(data, 24);
		action = Utilities.byteArrayToInt(data, 28);

		for (int i = 0; i < 32; i++) {
			mark[i] = data[32 + i];
		}

		MSGType = Utilities.byteArrayToInt(data, 64);
		dataSize = Utilities.byteArrayToInt(data, 68);
	}
	
	/**
	 * Non-static inner class, so storeVehicleInfo reads the enclosing License's context field.
	 */
	public class LicenseInfo {
		
		/**
		 * The same JSONObject is reused on every storeVehicleInfo call, so keys from an earlier
		 * call remain unless overwritten, and org.json's put with a null value removes the key
		 * instead of storing it.
		 */
		private JSONObject licenseInfo = new JSONObject();
		/**
		 * Only vehicleVersion starts as an empty string; the other fields stay null until
		 * assigned.
		 */
		public String vehicleVersion = ""; 
		public String vehicleFactoryName ;
		public String vehicleType ;
		public String headUnitFactoryName ;
		public String headUnitModel ;
		public String headunitType ;
		public String productID ;
		public String license ;
		
		LicenseInfo() {}
		
		public void storeVehicleInfo(){
			
			try {
				licenseInfo.put("vehicleFactoryName", vehicleFactoryName);
				licenseInfo.put("vehicleType", vehicleType);
				licenseInfo.put("headUnitFactoryName", headUnitFactoryName);
				licenseInfo.put("headUnitModel", headUnitModel);
				licenseInfo.put("headunitType", headunitType);
				licenseInfo.put("productID", productID);
				licenseInfo.put("license", license);
				licenseInfo.put("vehicleVersion", vehicleVersion);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        // Serialized after all puts, so the stored JSON reflects the field values of this
	        // call.
	        String vehicalJson = licenseInfo.toString();
			
			// context must be set beforehand, or this call throws NullPointerException; each field
			// is stored under its own key and again inside the JSON string under VEHICAL_STRING.
			SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_STRING, Context.MODE_PRIVATE).edit();
			
			editor.putString("vehicleFactoryName", vehicleFactoryName);
			editor.putString("vehicleType", vehicleType);
			editor.putString("headUnitFactoryName", headUnitFactoryName);
			editor.putString("headUnitModel", headUnitModel);
			editor.putString("headunitType", headunitType);
			editor.putString("productID", productID);
			editor.putString("license", license);
			editor.putString("vehicleVersion", vehicleVersion);
			editor.putString(VEHICAL_STRING, vehicalJson);
			// commit writes synchronously on the calling thread before returning.
			editor.commit();
			
			HCLinkLog.v("license2======",vehicleFactoryName);
			HCLinkLog.v("license2======",vehicleType);
			HCLinkLog.v("license2======",headUnitFactoryName);
			HCLinkLog.v("license2======",headUnitModel);
			HCLinkLog.v("license2======",headunitType);
			HCLinkLog.v("license2======",productID);
			HCLinkLog.v("license2======",vehicleVersion);
		}
		
	}
	

}
