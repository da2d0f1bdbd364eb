package ir.ObvoTix.MainZeebInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Stores string arrays as one line per element in a file under AppState.PathSave.
 */
public class StateStore {
	
		
	public  static void SaveState(String[] ArraySave,String Class) {
	  try {
	            // The package prefix is stripped from the whole path. For example,
	            // "ir.ObvoTix.MainZeebInfo.Main" becomes PathSave+"/Main.zip". An element
	            // containing '\n' is read back as several lines.
	            File myFile = new File((MM.PathSave+"/"+Class+".zip").replace("ir.ObvoTix.MainZeebInfo.", ""));
	            myFile.createNewFile();
	            FileOutputStream fOut = new FileOutputStream(myFile);
	            OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut);
	             String W_New = "";
	             
	             for(int i=0;i!=ArraySave.length;i++)
	             {
	            	W_New =W_New+ArraySave[i]+"\n";            	 
	             }	             


	            myOutWriter.append(W_New);
	            myOutWriter.close();
	            fOut.close();
	} catch (IOException e) {
	            e.printStackTrace();
	}
	}
	
	
	
	
	
	
	
	
	
	public  static String[] ReadState(String Class) {
		// Holds up to 15 lines; unused slots stay null and lines past the 15th are not read. A
		// missing file yields an all-null array.
		String[] R=new String[15];
		 try (FileInputStream fis = new FileInputStream(new File((MM.PathSave+"/"+Class+".zip").replace("ir.ObvoTix.MainZeebInfo.", "")))) {
		        InputStreamReader ur= new InputStreamReader(fis, "UTF-8");
		        BufferedReader in = new BufferedReader(ur);
		        
		                String line;
		                int i=0;
		                while (i < R.length && (line = in.readLine()) != null) 
		                R[i++]=line; 
		         
		        
		        return R;
		        } catch (IOException e) {
		            e.printStackTrace();
		        }  
		 
		 return R;
	    




	}	
		
	    public static void Remove(String Class) { 
	    	File file = new File((MM.PathSave+"/"+Class+".zip").replace("ir.ObvoTix.MainZeebInfo.", ""));
	    	// The result of delete is ignored, so a missing file is not an error.
	    	file.delete();
	
	
	    }
}
