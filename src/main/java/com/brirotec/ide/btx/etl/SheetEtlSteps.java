/*
 * Edits a chain of ETL steps that is loaded from a file. A vertical toolbar creates steps, a step
 * panel lists them, and a table previews the selected step's data. Every step-creation button goes
 * through one listener into newStep, which builds the step by reflection, edits it in a dialog,
 * computes its preview data and appends it to the shared etlSteps model. Selection callbacks from
 * the step panel decide which buttons are enabled, and edit callbacks set the dataChanged flag.
 * That flag drives the save menu and the prompt on close. The steps can be saved as JSON, exported
 * as a DFX cell set, or run with parameter values entered by the user.
 */
package com.brirotec.ide.btx.etl;

import com.brirotec.cellset.ICellSet;
import com.brirotec.cellset.datamodel.PgmCellSet;
import com.brirotec.cellset.datamodel.PgmNormalCell;
import com.brirotec.common.MessageManager;
import com.brirotec.common.StringUtils;
import com.brirotec.dm.Context;
import com.brirotec.dm.Param;
import com.brirotec.dm.ParamList;
import com.brirotec.ide.btx.BTX;
import com.brirotec.ide.btx.Consts;
import com.brirotec.ide.btx.IEditSheet;
import com.brirotec.ide.btx.dialog.DialogParameter;
import com.brirotec.ide.btx.etl.control.ScrollPanelView;
import com.brirotec.ide.btx.etl.dialog.IStepEditor;
import com.brirotec.ide.btx.etl.meta.EtlSteps;
import com.brirotec.ide.btx.etl.meta.Step;
import com.brirotec.ide.btx.resources.BtxMessage;
import com.brirotec.ide.common.EditListener;
import com.brirotec.ide.common.GM;
import com.brirotec.ide.common.GV;
import com.brirotec.ide.common.IPrjxSheet;
import com.brirotec.ide.common.PrjxAppMenu;
import com.brirotec.ide.common.dialog.DialogInputArgument;
import com.brirotec.ide.dfx.base.PanelValue;
import com.brirotec.util.CellSetUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 转换规则编辑窗口
 */
public class SheetEtlSteps extends IPrjxSheet implements EditListener, 
	SelectionListener, IEditSheet {
	private static final long serialVersionUID = 123456789L;
	/**
	 * Shared message lookup used for button tooltips, dialog text and error messages.
	 */
	static MessageManager mm = BtxMessage.get();
	JSplitPane jSplitPane = new JSplitPane();
	JPanel panelLeft = new JPanel(new GridBagLayout());
	JPanel leftTool;
	JButton btEdit, btDelete;
	JButton btTxt, btBtx, btXls, btTable, btSQL, btIntersect,
			btUnion, btAdd, btSubtract, btCompute, btSelect, 
			btSort, btGroup, btJoin, btExport;
	/**
	 * Holds the visual step list; edit and delete are delegated to it, and it reports back through
	 * editChanged and selectionChanged.
	 */
	ScrollPanelView panelSteps = new ScrollPanelView();
	JPanel panelRight = new JPanel();
	/**
	 * Preview table that selectionChanged fills with the selected step's data.
	 */
	PanelValue tableData = new PanelValue();
	
	String filePath;
	/**
	 * Starts as an empty model and is replaced in the constructor when the file exists; rqInit
	 * hands this same instance to panelSteps.
	 */
	EtlSteps etlSteps = new EtlSteps();
	/**
	 * Set by dataChanged(), cleared only by a successful save, and checked by close() to decide
	 * whether to ask about saving.
	 */
	boolean dataChanged = false;
	
	public SheetEtlSteps(String filePath) throws Exception {
		super(filePath);
		this.filePath = filePath;
		
		int size = 18;
		setFrameIcon(new ImageIcon(
			GV.appFrame.getIconImage().getScaledInstance(size, size, Image.SCALE_DEFAULT)));
		
		// Loading happens only when the file exists. A missing relative path leaves an empty model
		// without any message, while a missing absolute path shows an error but the sheet still
		// opens empty.
		if (StringUtils.isValidString(filePath)) {
			File f = new File(filePath);
			if (f.exists()) {
				etlSteps = EtlSteps.readEtlSteps(filePath);
				etlSteps.calcDemo();
			} else if (f.isAbsolute()) {
				GM.showException(filePath + mm.getMessage("sheetexportconfig.notexist"));
			}
		}
		
		// init creates the buttons that selectionChanged touches, so it runs before rqInit
		// registers this sheet as the step panel's listener.
		init();
		rqInit();
	}
	
	private void init() {
		getContentPane().add(jSplitPane, BorderLayout.CENTER);
		jSplitPane.setOneTouchExpandable(true);
		jSplitPane.setDividerSize(8);
		jSplitPane.add(panelLeft, "left");
		jSplitPane.add(panelRight, "right");
		
		// The right data pane gets 480 pixels, or 400 on screens narrower than 1400; for example,
		// a 1920-wide screen puts the divider at 1440 and a 1366-wide one at 966.
		Dimension screenSize= Toolkit.getDefaultToolkit().getScreenSize();
		int reserveEdge = 480;//右侧预留的数据页
		if (screenSize.width < 1400) {
			reserveEdge -= 80;
		}
		jSplitPane.setDividerLocation(screenSize.width - reserveEdge);
		
		// Edit and delete are matched by identity; any other button is a step button whose name,
		// set by createButton to the step-type key, is passed to newStep as the step type.
		ActionListener alistener=new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Object o= e.getSource();
				if (o == btEdit) {
					edit();
				} else if (o == btDelete) {
					delete();
				} else {
					JButton btn = (JButton) o;
					try{
						newStep(btn.getName());
					}catch(Exception x){
						GM.showException(x);
					}
				}
			}
		};
		
		btEdit = createButton("edit", mm.getMessage("button.edit"), alistener);
		btDelete = createButton("etldelete", mm.getMessage("button.delete"), alistener);
		
		btTxt = createButton(Step.TEXT, mm.getMessage("button.txt"), alistener);
		btBtx = createButton(Step.BTX, mm.getMessage("button.btx"), alistener);
		btXls = createButton(Step.EXCEL, mm.getMessage("button.xls"), alistener);
		btTable = createButton(Step.TABLE, mm.getMessage("button.table"), alistener);
		btSQL = createButton(Step.SQL, mm.getMessage("button.sql"), alistener);
		btIntersect = createButton(Step.INTERSECTION, mm.getMessage("button.intersect"), alistener);
		btUnion = createButton(Step.UNION, mm.getMessage("button.union"), alistener);
		btAdd = createButton(Step.CONCATENATION, mm.getMessage("button.adddata"), alistener);
		btSubtract = createButton(Step.DIFFERENCE, mm.getMessage("button.subtract"), alistener);
		btCompute = createButton(Step.COMPUTE, mm.getMessage("button.compute"), alistener);
		btSelect = createButton(Step.FILTER, mm.getMessage("button.select"), alistener);
		btSort = createButton(Step.SORT, mm.getMessage("button.sort"), alistener);
		btGroup = createButton(Step.GROUP, mm.getMessage("button.group"), alistener);
		btJoin = createButton(Step.JOIN, mm.getMessage("button.join"), alistener);
		btExport = createButton(Step.EXPORT, mm.getMessage("button.export"), alistener);
		
		// setButtonsEnabled leaves the five source buttons (text, BTX, Excel, table, SQL) alone,
		// so only they stay usable until a step with fields is selected.
		setButtonsEnabled(false);//比较特殊的方法。设置与结果字段有关系
		
		leftTool = new JPanel(new GridBagLayout());
		int i=0;
		// Each component goes into column 1 on the next row, and blank labels separate the groups:
		// sources, edit/delete, single-input transforms, set operations, and export.
		leftTool.add(btTxt, GM.getGBC(1, ++i, false, false, 3,3));
		leftTool.add(btBtx, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btXls, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btTable, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btSQL, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(new JLabel("   "), GM.getGBC(1, ++i, false, false, 3,3));
		
		leftTool.add(btEdit, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btDelete, GM.getGBC(1, ++i,false, false, 3,3));
		
		leftTool.add(new JLabel("   "), GM.getGBC(1, ++i, false, false, 3,3));
		leftTool.add(btSelect, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btSort, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btGroup, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btJoin, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btCompute, GM.getGBC(1, ++i,false, false, 3,3));
		
		leftTool.add(new JLabel("   "), GM.getGBC(1, ++i, false, false, 3,3));
		leftTool.add(btIntersect, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btUnion, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btAdd, GM.getGBC(1, ++i,false, false, 3,3));
		leftTool.add(btSubtract, GM.getGBC(1, ++i,false, false, 3,3));
		
		leftTool.add(new JLabel("   "), GM.getGBC(1, ++i, false, false, 3,3));
		leftTool.add(btExport, GM.getGBC(1, ++i,false, false, 3,3));
		
		leftTool.add(new JLabel(), GM.getGBC(1, ++i,true, false, 3,3));

		panelLeft.add(leftTool, GM.getGBC(1, 1,true));
		panelLeft.add(panelSteps, GM.getGBC(2, 1,true, true));
		
		panelRight.setLayout(new BorderLayout());
		panelRight.add(tableData, BorderLayout.CENTER);

		addInternalFrameListener(new IFBListener(this));
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);//关闭由监听器处理
	}

	/**
	 * Toggles every button except the five source buttons.
	 */
	private void setButtonsEnabled(boolean en) {
		btEdit.setEnabled(en);
		btDelete.setEnabled(en);
		
		btIntersect.setEnabled(en);
		btUnion.setEnabled(en);
		btAdd.setEnabled(en);
		btSubtract.setEnabled(en);
		btCompute.setEnabled(en);
		btSelect.setEnabled(en);
		btSort.setEnabled(en);
		btGroup.setEnabled(en);
		btJoin.setEnabled(en);
		btExport.setEnabled(en);
	}
	
	private String getDefaultName(String prefix) {
		return getUniqueName(prefix, etlSteps.listStepNames());
	}
	
	private void edit() {
		panelSteps.edit();
	}
	
	private void delete() {
		panelSteps.delete();
	}
	
	/**
	 * Step.instanceName maps the type key to a class name that is instantiated by reflection. The
	 * new step gets a unique default name and takes the currently selected step's name as its
	 * predecessor. If the editor ends with anything but OK, nothing is added. Otherwise the
	 * editor's step, which may not be the original object, computes its preview, is appended, and
	 * checkNames prunes steps that are no longer valid.
	 */
	private void newStep(String stepType) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		Step step = (Step) Class.forName(Step.instanceName(stepType)).newInstance();
		step.setName(getDefaultName(stepType));
		
		step.setLastName(panelSteps.currentStepName());
		
		IStepEditor ise = step.getEditor();
		ise.setDefaultName();
		
		ise.setStep(etlSteps, step);
		ise.setVisible(true);
		if (ise.getOption() != JOptionPane.OK_OPTION){
			return;
		}
		step = ise.getStep();
		step.calcDemo(etlSteps);
		panelSteps.add(step);
		etlSteps.checkNames();//无效步骤去掉
	}
	
	private void rqInit() {
		tableData.valueBar.disablePin();
		panelSteps.setEditListener(this);
		panelSteps.setSelectionListener(this);
		panelSteps.setSteps(etlSteps);
	}
	//提供序号唯一的名字
	public static String getUniqueName(String name, List<String> existNames) {
		return getUniqueName(name, existNames, true);
	}
	//提供序号唯一的名字
	public static String getUniqueName(String name,
			List<String> existNames, boolean base1) {
		int index = 1;
		if(base1 || existNames.contains(name)){
			while (existNames.contains(name+index)) {
				index++;
			}
		}else{
			return name;
		}
		return name + index;
	}
	
	/**
	 * The icon key is lowercased only for the .gif path under Consts.IMAGE_SRC; the button name
	 * keeps its original case for dispatch. A null listener is allowed.
	 */
	public static JButton createButton(String icon, String text, ActionListener listener) {
		JButton b = new JButton();
		b.setIcon(GM.getImageIcon(Consts.IMAGE_SRC + icon.toLowerCase() + ".gif"));
		b.setName(icon);
		b.setToolTipText(text);
		if (listener != null) b.addActionListener(listener);
		return b;
	}
	//不加监听器
	public static JButton createButton(String icon, String text) {
		return createButton(icon, text, null);
	}
	//提供田字格式的输入参数，或直接引用预设参数值
	public static boolean prepareArg(Context ctx, EtlSteps es, boolean useDefaultValue) {
		List<String> pNames = es.getParamNames();
		if (pNames == null || pNames.size() == 0) return true;
		
		try{
			ParamList paras = new ParamList();
			List<String> pValues = es.getParamValues();
			for (int i = 0; i < pNames.size(); i++) {
				Param p = new Param();
				p.setName(pNames.get(i));
				String editValue = pValues.get(i);
				if (editValue == null) {
					p.setValue(null);
				} else {
					p.setValue(PgmNormalCell.parseConstValue(editValue));
				}
				p.setEditValue(editValue);
				paras.add(p);
			}
			
			if (useDefaultValue) {
				for (int i = 0; i < paras.count(); i++) {
					Param p = paras.get(i);
					ctx.setParamValue(p.getName(), p.getValue(), (byte) 0);
				}
				return true;
			}
			DialogInputArgument dia = new DialogInputArgument(ctx);
			dia.setParam(paras);
			dia.setVisible(true);
			if (dia.getOption() != JOptionPane.OK_OPTION) {
				return false;
			}
			HashMap values = dia.getParamValue();
			Iterator it = values.keySet().iterator();
			while (it.hasNext()) {
				String paraName = (String)it.next();
				Object value = values.get(paraName);
				ctx.setParamValue(paraName, value, (byte) 0);
			}
			
			return true;
		}catch(Throwable t){
			GM.showException(t);
			return false;
		}
	}
	
	//触发计算
	public void execute(){
		// An empty chain only shows a message and runs nothing.
		if (etlSteps.size() == 0) {
			JOptionPane.showMessageDialog(GV.appFrame, 
					mm.getMessage("sheetetlsteps.emptyfile"));
			return;
		}
		//预先输入参数值，以适应保存设置或批量任务
		Context context = GM.prepareParentContext();
		if (!prepareArg(context, etlSteps, false)) {
			return;
		}

		PgmCellSet pcs = null;
        try {
			pcs = etlSteps.toDFX();
			pcs.setContext(context);
            pcs.calculateResult();
            JOptionPane.showMessageDialog(GV.appFrame,
            		filePath + mm.getMessage("sheetetlsteps.finished"));
        } catch (Exception x) {
            GM.showException(x);
            return;
		}finally{
			if (pcs != null) {
				pcs.reset();
			}
		}
	}
	
	//提供参数编辑器界面
	public void params() {
		DialogParameter dp = new DialogParameter();
		dp.setParameters((ArrayList)etlSteps.getParamNames(), 
				(ArrayList)etlSteps.getParamValues());
		dp.setVisible(true);
		if (dp.getOption() == JOptionPane.OK_OPTION) {
			Object[] params = dp.getParameters();
			if (params == null) {//全部删除
				etlSteps.setParamNames(null);
				etlSteps.setParamValues(null);
			}else{
				etlSteps.setParamNames((List)params[0]);
				etlSteps.setParamValues((List)params[1]);
			}
			etlSteps.calcDemo();//参数影响计算结果
			panelSteps.refresh();//因此需要重新绘图
			
			dataChanged();
		}
	}
	
	//根据当前文件名取得默认文件名
	@Override
	public boolean saveAs() {
		// The suggested name is the text between the last separator and the last dot of the path's
		// first whitespace-free token. For example, "C:\data\sales.etl" on Windows gives "sales".
		// A path with no separator or no dot gives an empty suggestion.
		StringTokenizer st = new StringTokenizer(filePath);//文件名字中间可能有空格
		String defaultName = filePath;
		if (st.hasMoreTokens()) {
			defaultName = st.nextToken();
		}
		int slash = defaultName.lastIndexOf(System.getProperty("file.separator"));
		int dot = defaultName.lastIndexOf(".");
		if (slash > -1 && dot > -1) {
			defaultName = defaultName.substring(slash + 1, dot);
		}else{
			defaultName = "";
		}

		String tmpExt = "etl";
		File saveFile = GM.dialogSelectFile(tmpExt,
				GV.lastDirectory, mm.getMessage("label.saveas"),
				defaultName, GV.appFrame);
		if (saveFile == null) return false;
		String sfile = saveFile.getAbsolutePath();
		GV.lastDirectory = saveFile.getParent();
		
		// The check uses "etl" without a dot, so a name already ending in those letters is kept as
		// typed.
		if (!sfile.toLowerCase().endsWith(tmpExt)) {
			saveFile = new File(saveFile.getParent(), saveFile.getName() + "." + tmpExt);
			sfile = saveFile.getAbsolutePath();
		}
		if (!GM.canSaveAsFile(sfile)) return false;

		// The path, menus and title are switched before save(), so save writes to the newly chosen
		// file.
		changeFileName(sfile);
		return save();
	}

	@Override
	public void changeFileName(String newName) {
		// Replaces the open-window menu entry for the old path with one for the new path.
		GV.appMenu.removeLiveMenu(filePath);
		GV.appMenu.addLiveMenu(newName);
		filePath = newName;
		setTitle(newName);
	}
	
	@Override
	public boolean save() {
		// A path with no dot counts as never saved and goes through saveAs.
		if (filePath.indexOf('.') < 0) return saveAs();//如果还没有文件名，转存为
		try{
			FileOutputStream os = new FileOutputStream(filePath);
			// On any failure the trace is printed, the message is shown and false is returned;
			// dataChanged stays set, so close() keeps asking to save.
			JSONUtils.writeObject(os, etlSteps);
			((PrjxAppMenu)GV.appMenu).refreshRecentFile(filePath);
			
		}catch(Throwable x){
			x.printStackTrace();
			JOptionPane.showMessageDialog(GV.appFrame, x.getMessage());
			return false;
		}
		dataChanged = false;
		((BTX)GV.appFrame).enableSave(dataChanged);

		return true;
	}
	
	/**
	 * Called for parameter edits and, through editChanged, for edits reported by the step panel.
	 */
	private void dataChanged() {
		dataChanged = true;
		enableMenu();
	}

	private void enableMenu() {
		((BTX)GV.appFrame).enableSave(dataChanged);
	}
	@Override
	public void editChanged(Object newval) {
		dataChanged();
	}
	
	@Override
	public boolean close() {
		boolean closed = true;
		if (dataChanged) {
			String t1 = filePath + mm.getMessage("sheetexportconfig.asksave2");
			String t2 = mm.getMessage("label.save");
			int option = JOptionPane.showConfirmDialog(GV.appFrame, t1, t2, 
					JOptionPane.YES_NO_CANCEL_OPTION);
			switch (option) {
			case JOptionPane.YES_OPTION:
				closed = save();
				break;
			case JOptionPane.NO_OPTION:
				closed = true;
				break;
			default:
				closed = false;
				break;
			}
		}
		if (closed) dispose();
		return closed;
	}
	
	@Override
	public String getSheetTitle() {
		return getFileName();
	}

	public boolean toDFX() {
		// Uses the same default-name derivation as saveAs.
		StringTokenizer st = new StringTokenizer(filePath);//文件名字中间可能有空格
		String defaultName = filePath;
		if (st.hasMoreTokens()) {
			defaultName = st.nextToken();
		}
		int slash = defaultName.lastIndexOf(System.getProperty("file.separator"));
		int dot = defaultName.lastIndexOf(".");
		if (slash > -1 && dot > -1) {
			defaultName = defaultName.substring(slash + 1, dot);
		}else{
			defaultName = "";
		}
		
		String tmpExt = "dfx";
		File saveFile = GM.dialogSelectFile(tmpExt,
				GV.lastDirectory, mm.getMessage("label.saveas"),
				defaultName, GV.appFrame);
		// Unlike saveAs, this neither updates GV.lastDirectory nor changes the sheet's path, and
		// the .etl file and the dataChanged flag are untouched.
		if (saveFile == null) return false;
		
		String sfile = saveFile.getAbsolutePath();
		if (!sfile.toLowerCase().endsWith(tmpExt)) {
			saveFile = new File(saveFile.getParent(), saveFile.getName() + "." + tmpExt);
			sfile = saveFile.getAbsolutePath();
		}
		if (!GM.canSaveAsFile(sfile)) return false;
		
		try {
			// The step chain is converted freshly for the export and written as a DFX cell set.
			CellSetUtil.writePgmCellSet(sfile, etlSteps.toDFX());
			JOptionPane.showMessageDialog(GV.appFrame, sfile + mm.getMessage("sheetetlsteps.saved"));
			return true;
			
		}catch(Exception x){
			GM.showException(x);
			return false;
		}
	}

	@Override
	public boolean isDataChanged() {
		return this.dataChanged;
	}

	@Override
	public void executeCmd(short cmd) throws Exception {
	}

	@Override
	public String getFileName() {
		return this.filePath;
	}

	@Override
	public void setSheetTitle(String gridName) {
	}

	@Override
	public ICellSet getCellSet() {
		return null;
	}

	@Override
	public void setCellSet(Object cellSet) {
	}

	@Override
	public void setChanged(boolean isChanged) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public boolean submitEditor() {
		return true;
	}

	@Override
	public void selectionChanged(Step step) {
		// With no selection every non-source button is disabled and the preview is cleared.
		if (step == null) {
			setButtonsEnabled(false);
			tableData.tableValue.setValue(null, false);
			
		}else{
			tableData.tableValue.setValue(step.getData(), false);
			
			// Transform, set and export buttons are enabled only when the step has a non-zero
			// result type and a field list; otherwise only Edit stays enabled. Delete is then
			// decided by etlSteps.canDelete in either case.
			if (step.getResultType() != 0 && 
					step.getFields() != null) {
				setButtonsEnabled(true);
			}else{
				setButtonsEnabled(false);
				btEdit.setEnabled(true);
			}

			btDelete.setEnabled(etlSteps.canDelete(step));
		}
	}

	@Override
	public ImageIcon getSheetImageIcon() {
		// Icon for this sheet, loaded from the etlsteps.png resource.
		return GM.getImageIcon(
				"com/brirotec/ide/btx/resources/etlsteps.png");
	}

}
