/*
 * Builds a fixed-position Swing form for sending one local file to a server over FTP: an editable
 * address list, a local path field with a file-chooser button, ASCII and binary radio buttons, and
 * Upload and Exit buttons. Each edit of the path or change of the address reruns inputCheck and
 * setPanelEnabled, which enable Remove and Upload from two error bits. Pressing Upload disables
 * the form, validates the local file with uploadCheck, and only then starts an SPFC_UploadThread,
 * which reads the form back and stores its FTP client in m_clsFTPClient. That shared field lets
 * abortFTPConnection abort and log out a running transfer, and uploadEnd re-enables the form.
 */
package spfc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import spfc.comm.SPFC_CommPanel;
import spfc.ctrl.SPFC_BaseCtrl;
import spfc.ctrl.SPFC_FileTransferProtocol959Ctrl;

/**
 * Extends SPFC_CommPanel, whose static logWrite and debug_logWrite record what this panel and its
 * upload thread do.
 */
public class SPFC_UploadPanel extends SPFC_CommPanel{


	/**
	 * Bit flags OR-ed together by inputCheck: a blank address with a blank file name gives 0x0011,
	 * and INPUT_NO_ERR means both fields are filled.
	 */
	protected static final int INPUT_NO_ERR					= 0x0000;
	protected static final int INPUT_ERR_ADDRESS			= 0x0001;

	protected static final int INPUT_ERR_FILENAME			= 0x0010;


	/**
	 * Set by SPFC_UploadThread while a transfer runs, and cleared to null in its finally block or
	 * by abortFTPConnection; null means no connection is held.
	 */
	protected SPFC_FileTransferProtocol959Ctrl	m_clsFTPClient	= null;
	JComboBox m_cmbAddress;
	private JButton m_btnRemove;
	private JTextField m_tfdClientFile;
	private JButton m_btnReference;
	private JRadioButton m_rbnBinaryMode;
	private JRadioButton m_rbnAsciiMode;
	private JButton m_btnUpload;
	private JButton m_btnExit;
	/**
	 * Supplies the Remove-button visibility and starting transfer mode read during layout, the FTP
	 * settings read by the upload thread, and exitApplication.
	 */
	protected SPFC_ApplicationCtrl	m_clsAppCtrl;

	public SPFC_UploadPanel(SPFC_ApplicationCtrl clsAppCtrl){
		m_clsAppCtrl = clsAppCtrl;

		// m_clsAppCtrl must be assigned before buildLayout, which queries it for the Remove button
		// and the transfer mode.
		buildLayout();
		initPanel();
	}
	protected void finalize() throws Throwable {
		m_cmbAddress		= null;
		m_tfdClientFile		= null;
		m_rbnBinaryMode		= null;
		m_rbnAsciiMode		= null;
		m_btnUpload			= null;
		m_btnExit			= null;
	}
	protected void initPanel(){
	}
	protected void buildLayout(){
		final Color clsBkColor = new Color(0xC0, 0xC0, 0xC0);


		// With a null layout every control sits at the pixel bounds given below, and bounds of
		// controls inside the field back panels are relative to those panels.
		this.setLayout(null);
		this.setBackground(clsBkColor);


		String strText		= SPFC_ApplicationCtrl.UPLOAD_PANEL_ADDRESS_LABEL_TEXT;
		JLabel clsLabel		= SPFC_BaseCtrl.getBaseFieldLabel();
		clsLabel.setText( strText );
		clsLabel.setBounds(new Rectangle(10, 10, 200, 30));
		clsLabel.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_ADDRESS_FIELD_TEXT;
		m_cmbAddress		= new JComboBox(new String[] { strText });
		m_cmbAddress.setBounds(new Rectangle(10, 2, 220, 26));
		m_cmbAddress.setFont( SPFC_BaseCtrl.m_fntAppTextFont );
		m_cmbAddress.setEditable( true );
		m_cmbAddress.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onServerChanged(e);
			}
		});

		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_REMOVE_BUTTON_TEXT;
		m_btnRemove			= SPFC_BaseCtrl.getBaseAppButton();
		m_btnRemove.setText(strText);
		m_btnRemove.setBounds(new Rectangle(240, 2, 110, 26));
		m_btnRemove.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		m_btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onRemove(e);
			}
		});


		// The Remove button is always created, since setPanelEnabled, uploadStart and uploadEnd
		// use it, but it is only put on screen when the application control allows it.
		JPanel clsPanel1	= SPFC_BaseCtrl.getBaseFieldBackPanel();
		clsPanel1.setBounds(new Rectangle(218, 10, 372, 30));
		clsPanel1.add( m_cmbAddress );
		if( m_clsAppCtrl.isVisibleRemoveAddress() ){
			clsPanel1.add(m_btnRemove);
		}
		this.add( clsLabel );
		this.add( clsPanel1 );



		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_CLIENTFILE_LABEL_TEXT;
		clsLabel			= SPFC_BaseCtrl.getBaseFieldLabel();
		clsLabel.setText( strText );
		clsLabel.setBounds(new Rectangle(10, 45, 200, 30));
		clsLabel.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_CLIENTFILE_FIELD_TEXT;
		m_tfdClientFile		= new JTextField( strText );
		m_tfdClientFile.setBounds(new Rectangle(10, 2, 220, 26));
		m_tfdClientFile.setFont( SPFC_BaseCtrl.m_fntAppTextFont );
		m_tfdClientFile.setColumns( 255 );
		// Any insert, removal or attribute change in the path text reruns the enable check, so
		// Upload turns on as soon as both fields are non-empty.
		m_tfdClientFile.getDocument().addDocumentListener( new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				onClientFileChanged( e );
			}
			public void insertUpdate(DocumentEvent e) {
				onClientFileChanged( e );
			}
			public void removeUpdate(DocumentEvent e) {
				onClientFileChanged( e );
			}
		});
		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_REFERENCE_BUTTON_TEXT;
		m_btnReference		= SPFC_BaseCtrl.getBaseAppButton();
		m_btnReference.setText(strText);
		m_btnReference.setBounds(new Rectangle(240, 2, 120, 26));
		m_btnReference.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		m_btnReference.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onReference(e);
			}
		});


		JPanel clsPanel2	= SPFC_BaseCtrl.getBaseFieldBackPanel();
		clsPanel2.setBounds(new Rectangle(218, 45, 372, 30));
		clsPanel2.add(m_tfdClientFile);
		clsPanel2.add(m_btnReference);
		this.add( clsLabel );
		this.add( clsPanel2 );



		JPanel clsPanel		= new JPanel();
		clsPanel.setLayout(null);
		clsPanel.setBackground( clsBkColor );
		clsPanel.setBounds( new Rectangle(10,100,580,30) );


		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_ASCIIMODE_BUTTON_TEXT;
		m_rbnAsciiMode		= new JRadioButton( strText );
		m_rbnAsciiMode.setBounds(new Rectangle(132, 2, 125, 26));
		m_rbnAsciiMode.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		m_rbnAsciiMode.setOpaque( false );
		// Exactly one mode starts selected, taken from the application setting; the ButtonGroup
		// below keeps it to one afterwards, and isBinaryMode reads the result.
		m_rbnAsciiMode.setSelected( !m_clsAppCtrl.isFTPBinaryMode() );
		clsPanel.add( m_rbnAsciiMode );

		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_BINARYMODE_BUTTON_TEXT;
		m_rbnBinaryMode		= new JRadioButton( strText );
		m_rbnBinaryMode.setBounds(new Rectangle(12, 2, 125, 26));
		m_rbnBinaryMode.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		m_rbnBinaryMode.setOpaque( false );
		m_rbnBinaryMode.setSelected( m_clsAppCtrl.isFTPBinaryMode() );
		clsPanel.add( m_rbnBinaryMode );

		ButtonGroup clsRadioGrp	= new ButtonGroup();
		clsRadioGrp.add( m_rbnAsciiMode );
		clsRadioGrp.add( m_rbnBinaryMode );

		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_UPLOAD_BUTTON_TEXT;
		m_btnUpload			= SPFC_BaseCtrl.getBaseAppButton();
		m_btnUpload.setText(strText);
		m_btnUpload.setBounds(new Rectangle(358, 2, 125, 26));
		m_btnUpload.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		m_btnUpload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onUpload(e);
			}
		});
		clsPanel.add( m_btnUpload );

		strText				= SPFC_ApplicationCtrl.UPLOAD_PANEL_EXIT_BUTTON_TEXT;
		m_btnExit			= SPFC_BaseCtrl.getBaseAppButton();
		m_btnExit.setText(strText);
		m_btnExit.setBounds(new Rectangle(498, 2, 80, 26));
		m_btnExit.setFont( SPFC_BaseCtrl.m_fntAppBoldFont );
		m_btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onExit(e);
			}
		});
		clsPanel.add( m_btnExit );

		this.add( clsPanel );


		// Runs last because it touches m_btnRemove and m_btnUpload, which must already exist; it
		// sets the starting enabled state from the default texts.
		this.setPanelEnabled();
	}

	public void addAddress(String strAddress){
		if( strAddress != null ){
			strAddress			= strAddress.trim();
			if( ! strAddress.equals("") ){
				boolean	bSame			= false;
				String	strNowAddress	= null;
				for(int nInx=0;nInx<m_cmbAddress.getItemCount();nInx++){
					strNowAddress		= (String)m_cmbAddress.getItemAt( nInx );
					if( strNowAddress.equals("") ){ m_cmbAddress.removeItemAt( nInx-- ); }//Blank Address 제거


					if( strAddress.equals(strNowAddress) ){
						final int fIndex = nInx;
						// The selection is queued on the event thread, so it runs after the
						// current handler returns, such as onServerChanged, which calls this
						// method from an item event.
						SwingUtilities.invokeLater( new Runnable() {
							public void run() {
								m_cmbAddress.setSelectedIndex( fIndex );
							}
						});
						bSame		= true;
						break;
					}
				}

				if( !bSame ){ m_cmbAddress.addItem( strAddress ); }
			}
		}
	}
	public String getAddress(){
		String strAddress	= (String)m_cmbAddress.getSelectedItem();
		return strAddress;
	}
	/**
	 * Copies every entry in list order, blank ones included; an empty list gives a zero-length
	 * array.
	 */
	public String[] getAllAddress(){
		int nSize		= m_cmbAddress.getItemCount();
		String [] strAllAddress = new String[nSize];

		for( int nInx=0; nInx<nSize; nInx++ ){
			strAllAddress[nInx]	= (String)m_cmbAddress.getItemAt( nInx );
		}

		return strAllAddress;
	}
	public void setClientFilePath(String strClientFilePath){
		m_tfdClientFile.setText( strClientFilePath );
	}
	public String getClientFilePath(){
		return ( m_tfdClientFile.getText() );
	}
	public boolean isBinaryMode(){
		return m_rbnBinaryMode.isSelected();
	}
	public boolean isAsciiMode(){
		return !isBinaryMode();
	}
	/**
	 * Only null or empty text counts as missing, so a value of spaces alone passes as filled.
	 */
	protected int inputCheck(){
		int nError			= INPUT_NO_ERR;

		String strAddress	= getAddress();
		String strFileName	= getClientFilePath();
		if( strAddress == null || strAddress.equals("") ){
			nError			|= INPUT_ERR_ADDRESS;
		}
		if( strFileName == null || strFileName.equals("") ){
			nError			|= INPUT_ERR_FILENAME;
		}

		return nError;
	}
	/**
	 * Remove depends only on the address bit, while Upload needs both bits clear; 0x0010 alone
	 * disables Upload but leaves Remove enabled.
	 */
	protected void setPanelEnabled(){
		int nError			= inputCheck();

		if( ( nError & INPUT_ERR_ADDRESS ) > 0 ){
			m_btnRemove.setEnabled( false );
		}else{
			m_btnRemove.setEnabled( true );
		}

		if(     ( nError & INPUT_ERR_ADDRESS ) > 0
				|| ( nError & INPUT_ERR_FILENAME ) > 0
		){
			m_btnUpload.setEnabled( false );
		}else{
			m_btnUpload.setEnabled( true );
		}
	}
	/**
	 * Disables every input and the Upload button; Exit stays enabled throughout.
	 */
	public void uploadStart(){
		m_cmbAddress.setEnabled( false );
		m_btnRemove.setEnabled( false );
		m_tfdClientFile.setEnabled( false );
		m_btnReference.setEnabled( false );
		m_rbnBinaryMode.setEnabled( false );
		m_rbnAsciiMode.setEnabled( false );
		m_btnUpload.setEnabled( false );
	}
	/**
	 * Re-enables each control that uploadStart disabled, without rechecking the input, then
	 * requests garbage collection.
	 */
	public void uploadEnd(){
		m_cmbAddress.setEnabled( true );
		m_btnRemove.setEnabled( true );
		m_tfdClientFile.setEnabled( true );
		m_btnReference.setEnabled( true );
		m_rbnBinaryMode.setEnabled( true );
		m_rbnAsciiMode.setEnabled( true );
		m_btnUpload.setEnabled( true );
		System.gc();
	}
	/**
	 * Checks run in order and the first failure sets the message: path over 200 characters,
	 * missing file, unreadable, not a regular file, size over 1.44 * 1024 * 1024 = 1,509,949.44
	 * bytes, then forbidden characters in the base name. A 1,509,950-byte file fails the size
	 * test. Any exception during the checks, such as from a null path, replaces the message with a
	 * generic one.
	 */
	protected void uploadCheck() throws Exception{
		boolean	bException		= true;
		String	strException	= "";
		try{
			String strClientFile	= getClientFilePath();
			File cFile				= new File( strClientFile );

			if( strClientFile.length() > 200 ){
				strException		= "The file path specified by [File Name on Client] is too long.\nThe file can not be transmitted if the file path has more than 200 words.";
			}
			else if( cFile != null && !cFile.exists() ){
				strException		= "The file specified by [File Name on Client] does not exist.";
			}
			else if( cFile != null && !cFile.canRead() ){
				strException		= "The file specified by [File Name on Client] cannot be read.";
			}
			else if( cFile != null && !cFile.isFile() ){
				strException		= "The object specified by [File Name on Client] is not a file.";
			}
			else if( cFile != null && cFile.length() > 1.44 * 1024 * 1024 ){
				strException		= "The file specified by [File Name on Client] is too large.\nIf the file size is 1.44 MBytes or larger, you cannot send the file.";
			}
			else{
				String strFileName	= cFile.getName();
				int nSize			= strFileName.length();
				int nInx			= 0;
				for(;nInx<nSize;nInx++){
					if(     ( strFileName.charAt(nInx) == '\\' )
							||	( strFileName.charAt(nInx) == '/' )
							||	( strFileName.charAt(nInx) == ';' )
							||	( strFileName.charAt(nInx) == ':' )
							||	( strFileName.charAt(nInx) == '*' )
							||	( strFileName.charAt(nInx) == '?' )
							||	( strFileName.charAt(nInx) == '\"' )
							||	( strFileName.charAt(nInx) == '<' )
							||	( strFileName.charAt(nInx) == '>' )
							||	( strFileName.charAt(nInx) == '|' )
					){
						strException		= "The file name with  \\ / ; : ? \" < > |  specified by [File Name on Client] can not be used.";
						break;
					}
				}
				// nInx reaches nSize only when the loop ends without a break, so the error flag is
				// cleared only if no forbidden character was found; an empty name also passes
				// here.
				if( nInx == nSize ){
					bException		= false;
				}
			}
		}catch (Exception e){
			strException	= "The file name specified by [File Name on Client] is incorrect.";
		}



		if( bException ){//문제가 있다면 메시지 처리
			// Focusing and selecting the path lets the user retype it once the caller shows the
			// thrown message.
			m_tfdClientFile.grabFocus();
			m_tfdClientFile.selectAll();
			throw new Exception( strException );
		}
	}
	protected void onClientFileChanged(DocumentEvent e) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		this.setPanelEnabled();

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	protected void onServerChanged(ItemEvent e) {
		debug_logWrite("SPFC_UploadPanel::onServerChanged( )");
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Passing the current text through addAddress stores a typed address as a new entry, or
		// selects the equal one already listed.
		this.addAddress( this.getAddress() );

		this.setPanelEnabled();

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	protected void onRemove(ActionEvent e) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		String strAddress	= getAddress();

		// Only the first non-blank entry equal to the current address is removed; blank entries
		// are skipped, and nothing changes if none matches.
		int nSize		= m_cmbAddress.getItemCount();
		for(int nInx=0; nInx<nSize; nInx++){
			String strNewAddress	= (String)m_cmbAddress.getItemAt( nInx );
			if( strNewAddress.equals("") ){
			}
			else if( strNewAddress.equals( strAddress ) ){
				m_cmbAddress.removeItemAt( nInx );
				break;
			}
		}

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	protected void onReference(ActionEvent e) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));


		String fileString = getClientFilePath();
		// The chooser opens at the current path text; approving writes the absolute path into the
		// field, which fires the document listener and rechecks the buttons.
		JFileChooser fileChooser = new JFileChooser(fileString);
		int ret = fileChooser.showOpenDialog(null);
		if(ret == JFileChooser.APPROVE_OPTION) {
			String filePath = fileChooser.getSelectedFile().getAbsolutePath();
			this.setClientFilePath( filePath );
			debug_logWrite( "Selected Path : "+ filePath );
		}

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	protected void onUpload(ActionEvent e) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Controls are disabled before validation; on failure the alert is shown, the form is
		// re-enabled, and the thread is never started.
		Thread clsThread	= new SPFC_UploadThread( this );
		try{
			uploadStart();
			uploadCheck();
		}
		catch( Exception exception ){
			SPFC_BaseCtrl.showAlert("Error", exception.getMessage() );
			uploadEnd();
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// The transfer then runs off the event thread, so this handler returns while it proceeds.
		clsThread.start();
		clsThread			= null;

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	protected void onExit(ActionEvent e) {//무조건 종료
		debug_logWrite( "onExit( )" );

		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		m_clsAppCtrl.exitApplication( 0 );

		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	public void abortFTPConnection( ) {
		debug_logWrite( "abortFTPConnection( )" );

		// Reaches the client that SPFC_UploadThread stored, sending abort and then logout; any
		// exception is dropped, and if one occurs before the field is cleared, the field stays
		// set.
		if( m_clsFTPClient != null ){
			try{
				m_clsFTPClient.abort();//ABOR 커맨드전송

				m_clsFTPClient.logout();//서버와 접속종료
				SPFC_CommPanel.logWrite( m_clsFTPClient.getLog() );
				m_clsFTPClient		= null;
				System.gc();

			}catch( Exception clsException ){
			}
		}
	}

}
