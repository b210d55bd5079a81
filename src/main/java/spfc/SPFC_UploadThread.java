/*
 * Performs one upload on its own thread, reading each setting from the panel and its application
 * control: it connects, logs in, sets passive mode, changes to the configured directory, and lists
 * names there to ask before overwriting an equal name. It then sets the transfer mode and sends
 * the file, writing the client's log after each step. The client is kept in the panel's
 * m_clsFTPClient so abortFTPConnection can reach it, and the finally block logs out, reports
 * success and re-enables the panel on every path.
 */
package spfc;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import spfc.comm.SPFC_CommPanel;
import spfc.ctrl.SPFC_BaseCtrl;
import spfc.ctrl.SPFC_FileTransferProtocol959Ctrl;

class SPFC_UploadThread extends Thread{
	private final SPFC_UploadPanel	uploadPanel;

	SPFC_UploadThread( SPFC_UploadPanel clsUploadPanel ){
				uploadPanel 			= clsUploadPanel;
	}
	public void run(){
		// Becomes true only after upload returns normally; the finally block shows the success
		// message from it.
		boolean bDone			= false;
		uploadPanel.uploadStart( );
		try{
			String strClientFile	= uploadPanel.getClientFilePath();
			// The server name is the trimmed base name of the local path, so "/home/u/report.txt"
			// is sent as "report.txt".
			String strServerFile	= new File( strClientFile ).getName().trim();

			boolean	bUpload	= true;
			String strAddress		= uploadPanel.getAddress();
			int nPort				= uploadPanel.m_clsAppCtrl.getFTPPort();
			SPFC_CommPanel.debug_logWrite( "  address : '"+ strAddress +"'" );
			SPFC_CommPanel.debug_logWrite( "     port :  "+ nPort );
			SPFC_CommPanel.debug_logWrite( "     user : '"+ uploadPanel.m_clsAppCtrl.getFTPUser() +"'" );
			SPFC_CommPanel.debug_logWrite( " password : '********'" );
			SPFC_CommPanel.debug_logWrite( "  passive :  "+ uploadPanel.m_clsAppCtrl.isFTPPassiveMode() );
			SPFC_CommPanel.debug_logWrite( "directory : '"+ uploadPanel.m_clsAppCtrl.getFTPDirectory() +"'" );
			SPFC_CommPanel.debug_logWrite( "   binary :  "+ uploadPanel.isBinaryMode() );
			SPFC_CommPanel.debug_logWrite( "    local : '"+ strClientFile +"'" );
			SPFC_CommPanel.debug_logWrite( "     send : '"+ strServerFile +"'" );
			// Storing the client in the panel field makes it reachable by abortFTPConnection and
			// by the finally block below.
			uploadPanel.m_clsFTPClient	= new SPFC_FileTransferProtocol959Ctrl( strAddress, nPort ) ;
			SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );

			uploadPanel.m_clsFTPClient.login( uploadPanel.m_clsAppCtrl.getFTPUser(), uploadPanel.m_clsAppCtrl.getFTPPassword() );
			SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );

			uploadPanel.m_clsFTPClient.setPassiveMode( uploadPanel.m_clsAppCtrl.isFTPPassiveMode() );
			SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );
			uploadPanel.m_clsFTPClient.changeDirectory( uploadPanel.m_clsAppCtrl.getFTPDirectory() );
			SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );
			// A failed listing is ignored and leaves this list empty, so no overwrite prompt
			// appears and the upload goes ahead.
			ArrayList arrDirList	= new ArrayList();
			try{
				arrDirList		= uploadPanel.m_clsFTPClient.getDirectoryNameList();
			}catch( Exception clsException ){
			}
			SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );

			int nSize				= arrDirList.size();
			// Each equal name prompts; declining cancels the upload and stops the scan, while
			// accepting keeps scanning.
			for(int nInx=0; nInx<nSize; nInx++){
				String strServerDir	= (String)arrDirList.get( nInx );
				if( strServerFile.equals(strServerDir) ){
					String strAlertMessage	= "The file name is already used by an existing file.\nAre you sure you want to overwrite the existing file?";
					SPFC_CommPanel.logWrite( strAlertMessage );
					if( !SPFC_BaseCtrl.showConfirm("overwrite?", strAlertMessage) ){
						bUpload	= false;
						break;
					}
					else{
						SPFC_CommPanel.logWrite( "The file will be overwritten." );
					}
				}
			}


			// When the user declined, nothing is sent and bDone stays false, yet the finally block
			// still logs out and re-enables the panel.
			if( bUpload ){
				uploadPanel.m_clsFTPClient.setBinaryMode( uploadPanel.isBinaryMode() );//이진 전송모드설정
				SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );

				uploadPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				uploadPanel.m_clsFTPClient.upload( strClientFile, strServerFile );//업로드
				SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );

				bDone					= true;
			}
		}
		catch( UnknownHostException uhe ){
			String strExcpMessage	= "The server specified by [SVP IP Address] could not be found. : "+ uhe.getMessage();
			SPFC_CommPanel.logWrite( strExcpMessage );
			SPFC_BaseCtrl.showAlert("UnknownHost Error : ", strExcpMessage );
			uploadPanel.m_cmbAddress.grabFocus();
		}
		catch( IOException ie ){
			String strExcpMessage	= "An error occurred while transmitting data. : "+ ie.getMessage();
			SPFC_CommPanel.logWrite( strExcpMessage );
			SPFC_BaseCtrl.showAlert("I/O Error : ", strExcpMessage );
		}
		catch( Exception e ){
			String strExcpMessage	= e.getMessage();
			SPFC_CommPanel.logWrite( strExcpMessage );
			SPFC_BaseCtrl.showAlert("Error : ", strExcpMessage );
		}
		finally{
			// Logout runs on every path, and the shared client field is cleared. If logout throws,
			// its error is logged, and a stored file is still reported.
			try{
				if( uploadPanel.m_clsFTPClient != null ){
					uploadPanel.m_clsFTPClient.logout();
					SPFC_CommPanel.logWrite( uploadPanel.m_clsFTPClient.getLog() );
					uploadPanel.m_clsFTPClient	= null;

				}
			}catch( Exception clsException ){
				SPFC_CommPanel.logWrite( clsException.getMessage() );
				uploadPanel.m_clsFTPClient	= null;
			}

			if( bDone ){
				String strMessage	= "The file has been uploaded successfully.";
				SPFC_CommPanel.logWrite( strMessage );
				SPFC_BaseCtrl.showMessage("Success", strMessage );
			}

			// Runs after success, cancellation or any error, restoring the controls disabled by
			// uploadStart.
			uploadPanel.uploadEnd( );
			uploadPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
