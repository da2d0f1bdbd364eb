/*
 * Shows the user comments for the app whose code is in CodeApp, fetched from the server each time
 * the screen resumes. FunectionUpdate fetches on a worker thread and hands the raw string to
 * myHandler2, whose SetData parses it into records on the main thread. Tapping a row offers
 * deletion for rows whose ID starts with "0". For text containing "+", it offers a choice list of
 * up and down votes plus any links in the text. Deleting and voting each call the server on a
 * worker thread, then post to myHandler3 to reload the list.
 */
package ir.ObvoTix.MainZeebInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends Activity{

	Cursor cursor;
	ListView listView;
	/**
	 * Rows shown by the list; the same list object is handed to the adapter, so SetData refills it
	 * in place.
	 */
	List<RecordText> records = new ArrayList<RecordText>();
	/**
	 * Set by the caller before launching; "-1" means no app is selected and makes onCreate finish.
	 */
	public static String CodeApp="-1";
	/**
	 * True until an adapter exists; SetData builds a new adapter while it is true, and
	 * FunectionRemove sets it back to force a rebuild.
	 */
	Boolean First=true;
	/**
	 * Index picked in the choice dialog; 0 and 1 are the vote entries unless Nazzar leaves them
	 * out.
	 */
	int LikeIS=0;
	/**
	 * Set when the tapped row's code is already stored in CodeSave; the vote entries are then left
	 * out and every choice is a link.
	 */
	Boolean Nazzar=false;
	

public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Resetting CodeApp on back means a later launch without a new code finishes at once in
    // onCreate.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

    	CodeApp="-1";
         }

    return super.onKeyDown(keyCode, event);
}
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		super.onCreate(savedInstanceState);
		
		S.manager=this.getPackageManager();
		
		
		ServerClient.appContext=getApplicationContext();	
		ServerClient.css=getApplicationContext();

		// StateStore builds its file paths from MM.PathSave.
		MM.PathSave=DownloadService.Temp();
		
	
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		
		setContentView(R.layout.fgd);
		setTitle(TextFixer.Tashih("نظرات کاربران"));
	
		
		
		
		// finish() does not end onCreate, so the list is still set up below.
		if(CodeApp.compareTo("-1")==0)
			finish();
		
		
		listView = (ListView) findViewById(R.id.listallsms2);
		
		listView.setOnItemClickListener(new HandleClick());
		
		
		
	}

	
		
		/**
		 * Decides the action from the tapped row's ID, split on '~' the same way SetData joined
		 * it.
		 */
		public class HandleClick implements ListView.OnItemClickListener {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				
				Nazzar=false;
				final int position=arg2;
				
				// The ID is "first~second~text" as built by SetData; XXX[1] is the comment code
				// used for removal, voting and the CodeSave lookup.
				String[] XXX=records.get(position).ID.split("~");
				

				// A first field of "0" marks a row that may be deleted; confirming removes it by
				// its second field, and no vote dialog follows.
				if(XXX[0].compareTo("0")==0)
				{
					
					new AlertDialog.Builder(CommentsActivity      .this)
					.setTitle(TextFixer.Tashih(getString(R.string.Q)))
					.setPositiveButton(TextFixer.Tashih(getString(R.string.YES)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					String[] XXX=records.get(position).ID.split("~");
					FunectionRemove(XXX[1]);	
						} })
					.setNegativeButton(TextFixer.Tashih(getString(R.string.NO)), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							
						}
					}
					)
					.setMessage(TextFixer.Tashih(getString(R.string.QDOneRecord))).show();	
						
					return;			
					
				}
				
				
							
	
				// FunectionPlasMines stores codes with a trailing '-', so the lookup appends the
				// same suffix; a match sets Nazzar.
				Cursor C=OO.RunQueryWithResult("Select * from CodeSave where Code='"+XXX[1].replace("'", "''")+"-'");
				boolean CodeFound=C.getCount()!=0;
				C.close();

				if(CodeFound)
				{	
					
					Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.SendedLastQ)), Toast.LENGTH_LONG).show();	
					
					Nazzar=true;
				
				}	
				
				
				
				// The choice dialog is only built for text containing '+'; other rows do nothing
				// after the lookup.
				if(records.get(position).Text.indexOf("+", 0)!=-1)
				{	
					// Holds up to 20 entries; one more throws, and the empty catch keeps those
					// already filled.
					String[] xx=new String[20];
					String U="";
					int Start1=0;
					int Start2=0;
					int j=0;
					
					try{
						if(Nazzar==false)
						{
						
							xx[j++]=TextFixer.Tashih(getString(R.string.YESIN));
							xx[j++]=TextFixer.Tashih(getString(R.string.NOIN));
							
						}
								
							while(true){

								int First1=(records.get(position).Text.toUpperCase()).indexOf("HTTP://", Start1);
								int First2=(records.get(position).Text.toUpperCase()).indexOf("WWW", Start2);
								
								
								if(First1==-1 && First2==-1)
									break;
								
								
								
							if(First1!=-1)
							{
								// A link runs up to the next newline. With no newline it ends at the
								// end of the text.
								int Last=records.get(position).Text.indexOf("\n",First1);

								if(Last==-1)
									Last=(records.get(position).Text).length();
								
							
								 U=records.get(position).Text.substring(First1,Last);
								
								Start1=Last;
								
						
								xx[j++]=U;
						
							}
							if(First2!=-1)
							{
								int Last=records.get(position).Text.indexOf("\n",First2);

								if(Last==-1)
									Last=(records.get(position).Text).length();
								
							
								 U=records.get(position).Text.substring(First2,Last);
								 
								 		
								Start2=Last;
								
								if(j==0 || xx[j-1].indexOf(U, 0)==-1)
								{ 
								xx[j++]=U;
								
								}
								
						
								
							}	
															

							

						}
								
					}catch(Exception e)
					{
							
					}

				
								// Counts the leading non-null slots to size the array passed to
								// the dialog.
								int Last=0;
							while(Last<xx.length && xx[Last]!=null)
							{ Last++; }
							
							String[] x=new String[Last];
							
							for(int i=0;i!=Last;i++)
							{
								x[i]=xx[i];
							}
	
			// Reset because setSingleChoiceItems preselects item 0 and only reports later taps.
			LikeIS=0;
	
			   new AlertDialog.Builder(CommentsActivity.this)
            .setSingleChoiceItems(x, 0, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int whichButton) {
    	               	LikeIS=whichButton;
    	              	
    	           }
    	       })
            .setPositiveButton(TextFixer.Tashih(getString(R.string.Next)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                
                	
                	// With Nazzar false, indices 0 and 1 are the yes and no votes, sent as "1" and
                	// "-1"; any other index, or any index when Nazzar is true, is a link.
                	if(LikeIS==0 && Nazzar==false)
                	{
                	String[] XXX=records.get(position).ID.split("~");
                	FunectionPlasMines(Integer.parseInt(XXX[1]),"1");	
                	}
                	else if(LikeIS==1 && Nazzar==false)	
                	{
                	String[] XXX=records.get(position).ID.split("~");
                	FunectionPlasMines(Integer.parseInt(XXX[1]),"-1");	
                	}
                	else
                	{
                		try{
                			
                		if(x[LikeIS].toUpperCase().indexOf("WWW", 0)==-1)
                		{
                			
                			x[LikeIS]=x[LikeIS].toLowerCase().replace("http://", "");
                			x[LikeIS]="http://www."+x[LikeIS];
                			
                		}
                		 if(x[LikeIS].toUpperCase().indexOf("HTTP://", 0)==-1)
                		    x[LikeIS]="http://"+x[LikeIS];
                    	 
                		Uri U=Uri.parse(x[LikeIS]);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,U);
					  	CommentsActivity.this.startActivity(browserIntent);
                		}catch(Exception e) {}
                	
                			
                	}	
                	
                }
            })
            .setNegativeButton(TextFixer.Tashih(getString(R.string.Cancell)), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                }
            }).create().show();
					
										
				}
				
			
			
			
			}}
		
		
		
		
		
			
		// Get Data From server ----------------------------------------------------------------------------------------------------------------
			
		Handler myHandler2 = new Handler() {
		// Runs on the thread that created the handler, here the main thread, so SetData may touch
		// the list; any error is dropped.
		public void handleMessage(Message phase) {
		try{
		
			String Data=(String) phase.obj;
		
			try{
			
				SetData(Data);	
			
			}catch(Throwable e){}
			
		}catch(Exception e){}
		}
		};

		 /**
		  * Rebuilds records from the server string. On the first call it creates the adapter;
		  * later calls reuse it, pushing each row's text through SetText before
		  * notifyDataSetChanged.
		  */
		 public void SetData(String Data)
		 {	 		
		 		
		 		records.clear();
		 		
		 		SpannedTextAdapter adapter=null;
		 		
		 		
		 		if(!First)
		 		adapter=(SpannedTextAdapter) listView.getAdapter();
			 
				
					// An empty string leaves records empty, which clears the list.
					if(Data.compareTo("")!=0)
					{
						// rows come as triples separated by '~'; the third field is the text
						String [] DataResult=Data.split("~");
				
		
						// Integer division drops a trailing incomplete row; "5~12~Hi~0~13~Yo"
						// gives two rows with IDs "5~12~Hi" and "0~13~Yo". String.split also drops
						// trailing empty fields, so a final empty text loses its row.
						int CountRow=DataResult.length/3;	
						
						for(int i=0;i!=CountRow;i++)
						{

							int j=i*3;
							RecordText R=new RecordText();
							
							R.Text=DataResult[j+2];
							R.ID=DataResult[j+0]+"~"+DataResult[j+1]+"~"+DataResult[j+2];

							records.add(R);	
							
							
							
							if(!First)
							{
						
								try{
									
									adapter.SetText(i, DataResult[j+2]);	
								
									}catch(Exception e){
										
										// An error from SetText ends the loop, so the remaining
										// rows are not added to records.
										break;
										
									}	
							
								
							
							
		
							}	
						}
					}
					

		if(First){
			
			 // Font size, font and colour come from stored settings read through S.
			 adapter = new SpannedTextAdapter(getApplicationContext(),R.layout.p, records,Integer.parseInt(S.dataStringFontSize("SizeLists1")),S.dataStringFontSize("FontLists1"),Color.parseColor(S.dataString("ColorLists1")),false,Integer.parseInt(S.dataStringFontSize("SizeSim")));
			listView.setAdapter(adapter);
		}			 
		

		if(!First)
			adapter.notifyDataSetChanged();
		else
			First=false;	
			
			}
		
	      /**
	       * The item has no id, so onOptionsItemSelected matches it by its title.
	       */
	      public boolean onCreateOptionsMenu(Menu menu) {
	    
	       menu.add(TextFixer.Tashih(getString(R.string.Update))).setIcon(R.drawable.refresh);
	    
	        return super.onCreateOptionsMenu(menu);
	      
		   }
	      
	      
	      
	      // send cmds ----------------------------------
	      
	    	    @Override
	    		public boolean onOptionsItemSelected(MenuItem item) {
	    	    	

	    	
	    	      
	    	      	String sss= item.getTitle().toString();
	    	      	
	    	      	if(sss.compareTo(TextFixer.Tashih(getString(R.string.Update)))==0)
	    	      		FunectionUpdate();	
	    	    	
	    	    	return super.onOptionsItemSelected(item);
	    	      
	      
	    		}
	    	
	    	    
	    	    
				/**
				 * Shows a progress dialog, fetches the comments for CodeApp on a worker thread and
				 * posts the reply to myHandler2. A null reply just closes the dialog; an exception
				 * closes it and shows the error toast.
				 */
				private void FunectionUpdate() {
					

					
				final ProgressDialog	D2=ProgressDialog.show(CommentsActivity.this, "", TextFixer.Tashih(getString(R.string.MUpdate)));			
				TextView text = (TextView) D2.findViewById(android.R.id.message);
			    Typeface tf = Typeface.createFromAsset(D2.getContext().getAssets(), "font/BHoma.ttf");
			    text.setTypeface(tf);
			    
			    final Toast T3=Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
					

				Thread Now=new Thread(new Runnable() {
					public void run() {
				
					try{
						
						
						
		
						
						String Data=ServerClient.NazzarApk(CodeApp);
					
						if(Data==null)
							D2.dismiss();							
						else
						{
							
							Message phase2 = myHandler2.obtainMessage(1,Data); 
							myHandler2.sendMessage(phase2);	
							D2.dismiss();							
	
						}
	
					}catch(Throwable e)
					{

						D2.dismiss(); 
						T3.show();	

	
						}
					}
				});
				 Now.start();
					
					
					
					
				}	
				
				
				
				/**
				 * Deletes the comment with the given code on a worker thread, then sets First so
				 * the next SetData builds a fresh adapter, and reloads through myHandler3.
				 */
				private void FunectionRemove(final String Code) {
					

					
				final ProgressDialog	D2=ProgressDialog.show(CommentsActivity.this,TextFixer.Tashih(getString(R.string.TUpdate)), TextFixer.Tashih(getString(R.string.MUpdate)));			

			    
			    final Toast T3=Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
					

				Thread Now=new Thread(new Runnable() {
					public void run() {
				
					try{
						
		
						
						ServerClient.RemoveNazzarApp(Code);
						First=true;
						Message phase2 = myHandler3.obtainMessage(1,""); 
						myHandler3.sendMessage(phase2);
						D2.dismiss();							
	
						

	
					}catch(Throwable e)
					{

						D2.dismiss(); 
						T3.show();	


						}
					}
				});
				 Now.start();
					
					
					
					
				}	
				
				
				
				
				/**
				 * Lets worker threads start FunectionUpdate on the main thread, where its progress
				 * dialog is created.
				 */
				Handler myHandler3 = new Handler() {
					public void handleMessage(Message phase) {
					
						FunectionUpdate();
						
					}};
		 
		    	    
		    	    
		    	    
		    	    
				
				/**
				 * Sends a vote of "1" or "-1" for the comment code. A reply of -10 only closes the
				 * dialog; -1 shows the NOMyE toast; any other value stores the code with a '-'
				 * suffix in CodeSave, which later sets Nazzar for that row. Both latter cases
				 * reload the list.
				 */
				private void FunectionPlasMines(final int Code,final String Like) {
					

					
				final ProgressDialog	D2=ProgressDialog.show(CommentsActivity.this, TextFixer.Tashih(getString(R.string.TUpdate)), TextFixer.Tashih(getString(R.string.MUpdate)));			
			
			    final Toast T1=Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.NOMyE)), Toast.LENGTH_LONG);
			    final Toast T2=Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.SuccessSend)), Toast.LENGTH_LONG);
			    final Toast T3=Toast.makeText(getApplicationContext(),TextFixer.Tashih(getString(R.string.ErrorUpdate)), Toast.LENGTH_LONG);
					

				Thread Now=new Thread(new Runnable() {
					public void run() {
				
					try{
						
					
						int Data=ServerClient.PlasCommandApp(Code, Like);
					
						if(Data==-10)
							D2.dismiss();							
						else
						{
							
							if(Data==-1)
								T1.show();	
							else
							{
								OO.RunQuery("Insert into CodeSave values('"+Code+"-')");
								T2.show();		
								
							}
								
							Message phase2 = myHandler3.obtainMessage(1,""); 
							myHandler3.sendMessage(phase2);	
							
							D2.dismiss();							
	
						}
	
					}catch(Throwable e)
					{

						D2.dismiss(); 
						T3.show();	

						}
					}
				});
				 Now.start();
					
					
					
					
				}	
				
				
	    	    
		   
		  /**
		   * Reloads the comments each time the screen comes to the front, including right after
		   * onCreate.
		   */
		  protected void onResume() {
		 

	
			  FunectionUpdate();
			  
		   super.onResume();	  
	
	
	   
	}
	 

		
		  
		  
		  public void onSaveInstanceState(Bundle savedInstanceState)  {
			  
			   super.onSaveInstanceState(savedInstanceState);
		  }

		  
		  
		  
		    public void onRestoreInstanceState(Bundle savedInstanceState)  {
		    	
		    	 super.onRestoreInstanceState(savedInstanceState);

		    }
		    
		    
		    

			


			/**
			 * Applies the background image from MM.PathBackground() to the fgd layout when that
			 * path is not empty; the title text is not passed to super. Any error while loading
			 * leaves the background unchanged.
			 */
			@Override
			public void setTitle(CharSequence title)
			 {	 
		
			
			try{
			
			if(!MM.PathBackground().equals(""))
			{	
				
			Bitmap	bmp = BitmapFactory.decodeFile(MM.PathBackground());
			Drawable	dr = new BitmapDrawable(bmp);
			
			 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	            	((LinearLayout) findViewById(R.id.fgd)).setBackgroundDrawable(dr);
			 }
				else{ ((LinearLayout) findViewById(R.id.fgd)).setBackground(dr);;	   }
				
			}	
			
			}catch(Exception e) {}
			



			}
			   

		    
		    
		


}
