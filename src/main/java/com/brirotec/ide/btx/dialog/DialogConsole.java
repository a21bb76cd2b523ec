/*
 * Shows a shared console's text area in a non-modal dialog with close, copy and clear buttons. The
 * constructor first lays out the components with built-in Chinese labels, then replaces the labels
 * with localized text. The console object owns the text; this dialog only shows, copies or clears
 * it. A thread-group printer walks up to the main group and prints a tree of groups and live
 * threads.
 */
package com.brirotec.ide.btx.dialog;

import com.brirotec.common.MessageManager;
import com.brirotec.ide.common.Console;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.resources.IdeCommonMessage;
import com.brirotec.ide.common.swing.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class DialogConsole extends JDialog{
	private static final long serialVersionUID = -8757468986160886626L;
	JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JButton jBOK = new JButton();
  VFlowLayout vFlowLayout1 = new VFlowLayout();
  
  Console console;
  
	/**
	 * Stays -1 until the close button sets it to 0.
	 */
	protected int m_option = -1;

	public int getOption() {
		return m_option;
	}

	public DialogConsole(Frame frame, Console console) {
		// The false flag makes the dialog non-modal, so the main frame stays usable while it is
		// open.
		super(frame, "系统信息输出",false);
		this.console = console;

		try {
			rqInit();
			setSize(800, 600);
			// Must run after rqInit, since it overwrites the fixed labels rqInit set; jBCopy and
			// jBClean are already built because field initializers run before this body.
			resetLangText();
			GM.setDialogDefaultButton(this, jBOK, jBOK);
		} catch (Exception ex) {
			GM.showException(ex);
		}
	}

	private void resetLangText() {
		MessageManager mm = IdeCommonMessage.get();
		setTitle(mm.getMessage("dialogconsole.title"));
		jBOK.setText(mm.getMessage("dialogconsole.buttonok"));
		jBCopy.setText(mm.getMessage("button.copy"));
		jBClean.setText(mm.getMessage("dialogconsole.buttonclean"));
	}

	private void rqInit() throws Exception {
		panel1.setLayout(borderLayout1);
		jBOK.setActionCommand("");
		jBOK.setMnemonic('O');
		jBOK.setText("关闭(O)");
		jBOK.addActionListener(new DialogConsole_jBOK_actionAdapter(this));
		jPanel1.setLayout(vFlowLayout1);
		jBCopy.setMnemonic('C');
		jBCopy.setText("复制(C)");
		jBCopy.addActionListener(new DialogConsole_jBCopy_actionAdapter(this));
		jBClean.setMnemonic('R');
		jBClean.setText("清除(R)");
		jBClean.setVerticalAlignment(SwingConstants.CENTER);
		jBClean.addActionListener(new DialogConsole_jBClean_actionAdapter(this));

		// The console's own text area is placed in this dialog, and its colours and editability
		// are changed on that shared object.
		JTextArea jTextArea1 = console.getTextArea();
		jTextArea1.setBackground(Color.black);
		jTextArea1.setForeground(Color.white);
		jTextArea1.setEditable(false);
		getContentPane().add(panel1);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTextArea1, null);
		panel1.add(jPanel1, BorderLayout.EAST);
		jPanel1.add(jBOK, null);
		jPanel1.add(jBCopy, null);
		jPanel1.add(jBClean, null);
		
		JButton jBPrint = new JButton("ThreadGroup");
		jBPrint.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				ThreadGroup mainGroup = Thread.currentThread().getThreadGroup();
				// Stops at a group named main, ignoring case, or at the root, where getParent
				// returns null and instanceof is false.
				while(!"main".equalsIgnoreCase(mainGroup.getName()) && (mainGroup.getParent() instanceof ThreadGroup)){
					mainGroup = mainGroup.getParent();
				}
				
				printThreadGroup(System.out,mainGroup,0);
			}
		});
	}

	private void printThreadGroup(PrintStream out, ThreadGroup activeGroup,int indent){
        // A null or destroyed group ends that branch of the recursion.
        if(activeGroup==null || activeGroup.isDestroyed()){
        	return ;
        }
        ThreadGroup[] groups=null;
        int ngroups=0;
        // Prints and snapshots the subgroups while holding the lock, then recurses outside it.
        synchronized(this) {
            for(int j = 0;j < indent;j++) {
                out.print(" ");
            }
            out.println(activeGroup);
            // Indent grows by four per level: main at 0, its threads and subgroups at 4, their
            // threads at 8.
            indent = indent + 4;
            // activeCount is only an estimate, so the array may be partly filled; hence the null
            // check below.
            int nthreads=activeGroup.activeCount();
            if(nthreads>0){
            	Thread[] threads = new Thread[nthreads];
            	// The false flag lists only direct members; subgroups are covered by the
            	// recursion.
            	activeGroup.enumerate(threads,false);
            	for(int k = 0;k < nthreads;k++) {
            		if (threads[k] != null && threads[k].isAlive()){
            			for(int j=0;j<indent;j++){
            				out.print(" ");
            			}
            			out.println(threads[k]);
                	}
            	}
            }
            ngroups=activeGroup.activeGroupCount();
            if(ngroups>0){
            	groups=new ThreadGroup[ngroups];
            	activeGroup.enumerate(groups,false);
            }
        }
        for(int i=0;i<ngroups;i++){        	
        	printThreadGroup(out, groups[i],indent);
        }
    }
	
    JButton jBCopy = new JButton();
	JButton jBClean = new JButton();

	void jBOK_actionPerformed(ActionEvent e) {
		// Records the close choice before the dialog is released.
		m_option = 0;
		dispose();
	}

	void jBCopy_actionPerformed(ActionEvent e) {
		// Copies the selected text to the system clipboard.
		console.getTextArea().copy();
	}
	
	void jBClean_actionPerformed(ActionEvent e) {
		console.clear();
	}
	
}
