package org.lorvanix.SocialLib.Managers;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;

import com.buongiorno.wrapper.StartActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.lorvanix.CoreLib.Common.CyUnityActivity;

//----------------------------------------------------------------------------------------------------------------------

public class CyNativeSharingManager
{
	//--------------------------------------------------------------------------
	// some defines

	private static final String		TAG = "CyNativeSharingManager";
	
	//--------------------------------------------------------------------------
	// Method declarations

	public static native void onNativeInit					( Class<?> pClass );
    public static void ShareContent(String strSubject,
                                    String strMessage,
                                    String strAttachmentFiles,
                                    String strAttachmentStream, 
                                    String strType, 
                                    boolean bShowChooser, 
                                    String strChooserMessage)
    {
    	// Both the FileProvider lookup and the launch use this activity as context, so without it
    	// the call returns silently.
    	if ( CyUnityActivity.s_pGameActivity != null)
    	{
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setType(strType);
			// The read grant lets the receiving app open any content URIs attached below.
			share.addFlags	(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// An empty string leaves its extra off the intent.
			if (strSubject.length() > 0)
			{
				share.putExtra(Intent.EXTRA_SUBJECT, strSubject);
			}
			if (strMessage.length() > 0)
			{
				share.putExtra(Intent.EXTRA_TEXT, strMessage);
			}
			// When a stream URI is given, the file list is ignored entirely.
			if ( strAttachmentStream.length() > 0 )
			{
				share.putExtra( Intent.EXTRA_STREAM, Uri.parse( strAttachmentStream ) );
			}
			else if (strAttachmentFiles.length() > 0)
			{
				// Attachment files are separated by ';'
				StringTokenizer st = new StringTokenizer( strAttachmentFiles  , ";");
				// For example, "a.png;b.png" gives two tokens, while ";" gives none because
				// StringTokenizer skips empty segments, so nothing is attached.
				int iAttachmentCount = st.countTokens();
				if ( iAttachmentCount > 0 )
				{
					List<Uri> listURIs = new ArrayList<Uri>();
					while ( st.hasMoreTokens() )
					{
						String strFile = st.nextToken();
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 
						{
							File newFile = new File( strFile);
							Uri contentUri = FileProvider.getUriForFile(CyUnityActivity.s_pGameActivity, CyUnityActivity.s_pGameActivity.getPackageName() + ".provider", newFile);
							listURIs.add( contentUri );

						}
						else
						{
							listURIs.add( Uri.parse("file://" + strFile) );
						}
					}
					// Exactly one URI keeps ACTION_SEND with a single stream extra.
					if ( listURIs.size() > 1 ) {
						share.setAction(Intent.ACTION_SEND_MULTIPLE);
						share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Parcelable>(listURIs));

					}
					else if (listURIs.size() == 1)
					{
						share.putExtra(Intent.EXTRA_STREAM, listURIs.get(0));
					}
				}
			}

			Intent chooser = null;
			if (bShowChooser)
			{
				chooser = Intent.createChooser(share, strChooserMessage);
			}

			// Without a chooser, the system picks or asks for the target app itself.
			if (chooser != null)
			{
				StartActivity.startActivity(CyUnityActivity.s_pGameActivity, chooser);
			}
			else
			{
				StartActivity.startActivity(CyUnityActivity.s_pGameActivity, share);
			}
    	}
	}

}
//----------------------------------------------------------------------------------------------------------------------
