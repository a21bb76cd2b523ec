/*
 * Lets the user edit a grouping step of an ETL step chain in a modal Swing dialog. setStep loads a
 * Group's name, source step name, group fields, aggregate field/function/alias triples and option
 * letters into text fields, two tables and four checkboxes. getStep reads them back into a new
 * Group. refreshFields fills the field dropdowns from the source step looked up in the shared
 * EtlSteps. The checkboxes rebuild the read-only option string, and OK validates before recording
 * the result in m_option. Callers must call setStep before showing the dialog, because es is
 * needed by OK and getStep, and should read getStep only after getOption reports OK.
 */
package com.brirotec.ide.btx.etl.dialog;

import com.brirotec.common.MessageManager;
import com.brirotec.common.StringUtils;
import com.brirotec.ide.btx.etl.SheetEtlSteps;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Group;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.btx.resources.BtxMessage;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.swing.JTableEx;
import com.brirotec.ide.common.swing.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class DialogGroup
  extends JDialog
  implements ActionListener, IStepEditor
{
  private static final long serialVersionUID = 1L;
  static MessageManager mm = BtxMessage.get();
  /**
   * Stays -1 until OK or Cancel sets it; closing through the window frame leaves it unchanged.
   */
  private int m_option = -1;

  JPanel panelRight = new JPanel();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  JPanel panelCenter = new JPanel(new GridBagLayout());
  JLabel labelName = new JLabel("名称");
  JTextField tfName = new JTextField();
  JLabel labelLast = new JLabel("源表");
  JTextField tfLast = new JTextField();
  JLabel labelOption = new JLabel("选项");
  JTextField tfOption = new JTextField("");
  JCheckBox cbM = new JCheckBox("高性能并行分组");
  JCheckBox cbO = new JCheckBox("只和相邻的值对比分组");
  JCheckBox cbU = new JCheckBox("结果集不再按分组字段排序");
  JCheckBox cbZero = new JCheckBox("丢弃分组值为空的组");
  
  //分组字段
  JLabel labelGroups = new JLabel("分组字段");
  JButton add;
  JButton delete;
  JButton shiftUp;
  JButton shiftDown;
  /**
   * Column indexes shared by both tables: COL_NAME is the field column in the group table and in
   * the aggregate table.
   */
  static int COL_INDEX = 0;
  static int COL_NAME = 1;
  JTableEx tableGroups = new JTableEx(mm.getMessage("DialogGroup.tableGroups"));
  JScrollPane spGroups = new JScrollPane(tableGroups);
  
  //聚合字段
  JLabel labelAggregates = new JLabel("聚合字段");
  JButton add2;
  JButton delete2;
  JButton shiftUp2;
  JButton shiftDown2;
  /**
   * These two columns exist only in the aggregate table, after its index and field columns.
   */
  static int COL_FUNC = 2;
  static int COL_ALIAS = 3;
  JTableEx tableAggregates = new JTableEx(mm.getMessage("DialogGroup.tableAggregates"))
  {
      // Fills in a default alias "func_field" when the alias is empty or still a generated one
      public void stateChanged(ChangeEvent e)
      {
          int editRow = tableAggregates.getSelectedRow();
          if( editRow < 0) return;
          String alias = (String) tableAggregates.getValueAt(editRow, COL_ALIAS);
          String func = (String) tableAggregates.getValueAt(editRow, COL_FUNC);
          if( !StringUtils.isValidString(func)) return;
          // The alias is regenerated only when it is blank or still starts with the current
          // function plus "_". For example, func "sum" and field "amount" give "sum_amount". A
          // user alias "total" is kept, and so is "sum_amount" after the function is switched to
          // "max", since it no longer starts with "max_".
          if(!StringUtils.isValidString(alias) || alias.startsWith(func+"_")){
              String field = (String) tableAggregates.getValueAt(editRow, COL_NAME);
              if( !StringUtils.isValidString(field)) return;
              tableAggregates.data.setValueAt(func+"_"+field, editRow, COL_ALIAS);
          }
      }
  };
  JScrollPane spAggregates = new JScrollPane(tableAggregates);
  
  /**
   * Set by setStep and read by refreshFields, getStep and the OK check, so it is null until
   * setStep runs.
   */
  EtlSteps es;
  /**
   * The step's name as loaded, passed to the duplicate-name check alongside the edited name.
   */
  String stepName;
  /**
   * Builds the layout first so that resetLangText can replace the hard-coded label texts;
   * exceptions are shown to the user, not rethrown.
   */
  public DialogGroup() {
    super(GV.appFrame, "数据分组", true);
    try
    {
      rqInit();
      resetLangText();
      this.setSize(680, 420);
      GM.setDialogDefaultButton(this, jBOK, jBCancel);
    }
    catch (Exception x)
    {
      GM.showException(x);
    }
  }

  void refreshFields()
  {
      // If the source step is not found, the group table's field column gets no dropdown and is
      // not made editable here, while the aggregate table gets an empty dropdown.
      Vector<String> codeItems = new Vector<String>();
      Step lastStep = es.get(tfLast.getText());
      if(lastStep != null)
      {
          for(String field : lastStep.getFields()) {
              codeItems.add(field);
          }
          tableGroups.setColumnDropDown(COL_NAME, codeItems, codeItems);
          tableGroups.setColumnEditable(COL_NAME, true);
      }
      tableAggregates.setColumnDropDown(COL_NAME, codeItems, codeItems);

      // The aggregate function choices are a fixed list of six names, independent of the source
      // step.
      Vector<String> funcItems = new Vector<String>();
      funcItems.add("sum");    funcItems.add("count");
      funcItems.add("max");    funcItems.add("min");    funcItems.add("avg");
      funcItems.add("icount"); 
      tableAggregates.setColumnDropDown(COL_FUNC, funcItems, funcItems);
  }
  
  public int getOption()
  {
    return m_option;
  }
  
  public void setDefaultName() {}

  /**
   * The step must be a Group, because of the cast below. es and tfLast are set before
   * refreshFields because it looks up the source step by that name. Rows are appended to whatever
   * the tables already hold, so this is meant to be called once per dialog.
   */
  public void setStep(EtlSteps es, Step step){
      this.es = es;      
      this.setTitle(step.getDescription());
      stepName = step.getName();
      tfLast.setText(step.getLastName());      
      refreshFields();
      
      Group g = (Group)step;
      tfName.setText(g.getName());
      ArrayList<String> fields = g.getGroupFields();
      if(fields!=null){
          int size = fields.size();
          for(int i=0; i<size; i++){
              String field = fields.get(i);
              tableGroups.addRow(new Object[]{0, field});
          }          
      }      
      fields = g.getAggregateFields();
      ArrayList<String> funcs = g.getAggregateFuncs();
      ArrayList<String> alias = g.getAggregateAlias();
      if(fields!=null){
          int size = fields.size();
          // The function and alias lists are read by the same index as the field list, so all
          // three are expected to have at least as many entries as fields.
          for(int i=0; i<size; i++){
              String field = fields.get(i);
              String func = funcs.get(i);
              String alia = alias.get(i);
              tableAggregates.addRow(new Object[]{0, field, func, alia});
          }          
      }
      //Option=======================
      String opt = g.getOption();
      tfOption.setText(opt);
      if(StringUtils.isValidString(opt))
      {
          cbM.setSelected( opt.indexOf('m')>-1);
          cbO.setSelected( opt.indexOf('o')>-1);
          cbU.setSelected( opt.indexOf('u')>-1);
          cbZero.setSelected( opt.indexOf('0')>-1);
      }      
  }
  
  public Step getStep(){
      // Commits any cell still being edited so that the typed value is included in the rows read
      // below.
      tableGroups.acceptText();
      tableAggregates.acceptText(); 
      
      Group g = new Group();
      g.setLastName(tfLast.getText());
      g.setName(tfName.getText());
      int rows = tableGroups.getRowCount();
      // An empty table leaves the Group's field list as the Group sets it, rather than an empty
      // list. Rows whose field is blank are dropped.
      if( rows>0)
      {
          ArrayList<String> fields = new ArrayList<String>();
          for( int r=0; r<rows; r++){
              String field = (String)tableGroups.data.getValueAt(r, COL_NAME);
              if( StringUtils.isValidString(field)){
                  fields.add(field);
              }
          }
          g.setGroupFields(fields);
      }
      
      rows = tableAggregates.getRowCount();
      if( rows>0)
      {
          ArrayList<String> fields = new ArrayList<String>();
          ArrayList<String> funcs = new ArrayList<String>();
          ArrayList<String> alias = new ArrayList<String>();
          // Only the field decides whether a row is kept; its function and alias are copied as
          // they are, so the three lists stay aligned index by index.
          for( int r=0; r<rows; r++){
              String field = (String)tableAggregates.getValueAt(r, COL_NAME);
              if( StringUtils.isValidString(field))
              {
                  fields.add( field); 
                  String func = (String)tableAggregates.getValueAt(r, COL_FUNC);
                  String alia = (String)tableAggregates.getValueAt(r, COL_ALIAS);
                  funcs.add(func); 
                  alias.add(alia); 
              }
          }
          g.setAggregateFields(fields);
          g.setAggregateFuncs(funcs);
          g.setAggregateAlias(alias);
      }
      
      g.setOption(tfOption.getText());
      // The result type is copied from the source step found under the same last name stored
      // above.
      g.setResultType(es.get(g.getLastName()).getResultType());
      return g;
  }
  
  private void resetLangText()
  {
    // setStep later replaces this title with the step's description.
    this.setTitle(mm.getMessage("dstype.txt"));
    jBOK.setText(mm.getMessage("button.ok"));
    jBCancel.setText(mm.getMessage("button.cancel"));
    labelName.setText(mm.getMessage("label.name"));
    labelLast.setText(mm.getMessage("label.lastName"));
    labelOption.setText(mm.getMessage("label.option"));
    labelGroups.setText(mm.getMessage("label.groups"));
    labelAggregates.setText(mm.getMessage("label.aggregates"));
    
    cbM.setText(mm.getMessage("DialogGroup.optionM"));
    cbO.setText(mm.getMessage("DialogGroup.optionO"));
    cbU.setText(mm.getMessage("DialogGroup.optionU"));
    cbZero.setText(mm.getMessage("DialogGroup.optionZero"));
    
  }

  private void rqInit() throws Exception
  {
    this.getContentPane().setLayout(new BorderLayout());
    
    // right
    panelRight.setLayout(new VFlowLayout());
    panelRight.setForeground(Color.black);
    jBOK.setDefaultCapable(true);
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(this);
    jBCancel.setMnemonic('C');
    jBCancel.setText("取消(C)");
    jBCancel.setDefaultCapable(false);
    jBCancel.addActionListener(this);
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        windowClose();
      }
    });
    
    // Shared by the eight table buttons and the four checkboxes. Any source that is not one of the
    // buttons falls into the final branch, which rebuilds the option string from the checkboxes in
    // the order u, m, o, 0. For example, checking cbM and cbZero gives "m0".
    ActionListener al = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object obj = e.getSource();
        if( obj == add ){
            tableGroups.addRow();
        }else if( obj == delete ){
            tableGroups.deleteSelectedRows();
        }else if( obj == shiftUp ){
            tableGroups.shiftUp();
        }else if( obj == shiftDown ){
            tableGroups.shiftDown();
        }else if( obj == add2 ){
            int r = tableAggregates.addRow();
            // New aggregate rows start with "sum" so that alias generation has a function as soon
            // as a field is chosen.
            tableAggregates.setValueAt("sum", r, COL_FUNC);
        }else if( obj == delete2 ){
            tableAggregates.deleteSelectedRows();
        }else if( obj == shiftUp2 ){
            tableAggregates.shiftUp();
        }else if( obj == shiftDown2 ){
          tableAggregates.shiftDown();
      }else{
          StringBuffer sb = new StringBuffer();
          if(cbU.isSelected()) sb.append("u");
          if(cbM.isSelected()) sb.append("m");
          if(cbO.isSelected()) sb.append("o");
          if(cbZero.isSelected()) sb.append("0");
          tfOption.setText(sb.toString());
      }
      }
    };
    
    //name=======================
    panelCenter.add(labelName, GM.getGBC(1, 1));
    GridBagConstraints gbc = GM.getGBC(1, 2, true);
    panelCenter.add(tfName, gbc);
    //last=======================
    panelCenter.add(labelLast, GM.getGBC(1, 3));
    panelCenter.add(tfLast, GM.getGBC(1, 4, true));
    // The source step can only be set through setStep; the user cannot retype it.
    tfLast.setEditable(false);
    
    //Option=======================
    panelCenter.add(labelOption, GM.getGBC(2, 1));
    gbc = GM.getGBC(2, 2, true);
    gbc.gridwidth = 3;
    panelCenter.add(tfOption, gbc);
    // Read-only so that the option string changes only through the checkbox listener.
    tfOption.setEditable(false);
    
    //Groups=======================
    panelCenter.add(labelGroups, GM.getGBC(3, 1));
    String msg = mm.getMessage("button.add");
    add = SheetEtlSteps.createButton("m_append", msg, al);
    add2 = SheetEtlSteps.createButton("m_append", msg, al);
    msg = mm.getMessage("button.delete");
    delete = SheetEtlSteps.createButton("m_delete", msg, al);
    delete2 = SheetEtlSteps.createButton("m_delete", msg, al);
    msg = mm.getMessage("button.shiftup");
    shiftUp = SheetEtlSteps.createButton("Up", msg, al);
    shiftUp2 = SheetEtlSteps.createButton("Up", msg, al);
    
    msg = mm.getMessage("button.shiftdown");
    shiftDown = SheetEtlSteps.createButton("Down", msg, al);
    shiftDown2 = SheetEtlSteps.createButton("Down", msg, al);
    JPanel tmp = new JPanel(new GridBagLayout());
    tmp.add(new JLabel(), GM.getGBC(1, 1, true, false));
    tmp.add(add, GM.getGBC(1, 2, false, false, 3, 3));
    tmp.add(delete, GM.getGBC(1, 3, false, false, 3, 3));
    tmp.add(shiftUp, GM.getGBC(1, 4, false, false, 3, 3));
    tmp.add(shiftDown, GM.getGBC(1, 5, false, false, 3, 3));
    
    gbc = GM.getGBC(3, 2, true);
    panelCenter.add(tmp, gbc);
    
    //Aggregates=======================
    panelCenter.add(labelAggregates, GM.getGBC(3, 3));
    tmp = new JPanel(new GridBagLayout());
    tmp.add(new JLabel(), GM.getGBC(1, 1, true, false));
    tmp.add(add2, GM.getGBC(1, 2, false, false, 3, 3));
    tmp.add(delete2, GM.getGBC(1, 3, false, false, 3, 3));
    tmp.add(shiftUp2, GM.getGBC(1, 4, false, false, 3, 3));
    tmp.add(shiftDown2, GM.getGBC(1, 5, false, false, 3, 3));
    gbc = GM.getGBC(3, 4, true);
    panelCenter.add(tmp, gbc);    
    
    //Table=======================
    gbc = GM.getGBC(4, 1, true, true);
    // The two tables sit side by side, each spanning two grid columns, below their labels and
    // button strips.
    gbc.gridwidth = 2;
    panelCenter.add(spGroups, gbc);

    gbc = GM.getGBC(4, 3, true, true);
    gbc.gridwidth = 2;
    panelCenter.add(spAggregates, gbc);    
    
    //Options=======================
    tmp = new JPanel(new GridBagLayout());
    tmp.add(cbU, GM.getGBC(1,1, true));
    tmp.add(cbM, GM.getGBC(1,2, true));
    tmp.add(cbO, GM.getGBC(2,1, true));    
    tmp.add(cbZero, GM.getGBC(2,2, true));
    gbc = GM.getGBC(5, 1, true);
    gbc.gridwidth = 4;
    panelCenter.add(tmp, gbc);
    // Checkbox clicks go to the shared listener, which falls into its option-rebuilding branch for
    // them.
    cbU.addActionListener(al);
    cbM.addActionListener(al);
    cbO.addActionListener(al);    
    cbZero.addActionListener(al);
    
    // Both tables use column 0 as their index column; rows are added with 0 in it.
    tableGroups.setIndexCol( COL_INDEX);
    tableAggregates.setIndexCol( COL_INDEX);
    
    panelRight.add(jBOK);
    panelRight.add(jBCancel);
    this.getContentPane().add(panelCenter, BorderLayout.CENTER);
    this.getContentPane().add(panelRight, BorderLayout.EAST);
    this.setResizable(true);
  }

  /**
   * Checks run in this order: name uniqueness, then a non-empty group table, then a non-empty
   * aggregate table. Any failure returns with the dialog still open and m_option unchanged. Row
   * counts include rows with a blank field, which getStep later drops.
   */
  void jBOK_actionPerformed()
  {
      if(!DialogDataText.checkDupName(es, stepName, tfName.getText())){ 
          return;
      }
    int rows = tableGroups.getRowCount();
    if( rows==0){
        JOptionPane.showMessageDialog(GV.appFrame, mm.getMessage("DialogGroup.emptyGroups"));
        return;
    }
    
    rows = tableAggregates.getRowCount();
    if( rows==0){
        JOptionPane.showMessageDialog(GV.appFrame, mm.getMessage("DialogGroup.emptyAggregates"));
        return;
    }
    
    GM.setWindowDimension(this);
    // Set before dispose so that the caller can read OK through getOption once the modal dialog
    // returns.
    m_option = JOptionPane.OK_OPTION;
    dispose();
  }

  void jBCancel_actionPerformed()
  {
    GM.setWindowDimension(this);
    m_option = JOptionPane.CANCEL_OPTION;
    dispose();
  }

  /**
   * Unlike Cancel, this does not set m_option, so a caller still sees -1 when the window is closed
   * before any button is pressed.
   */
  void windowClose()
  {
    GM.setWindowDimension(this);
    dispose();
  }

  /**
   * Only jBOK and jBCancel register this listener, so any source other than jBOK is handled as
   * Cancel.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == jBOK)
    {
      jBOK_actionPerformed();
    }
    else
    {
      jBCancel_actionPerformed();
    }
  }
}
