/*
 * Drives a policy-authoring session by stepping a task engine and showing one Swing window per
 * step. start runs an init script, builds the first frames, then loops: getCurrTaskState finds
 * which defining task the engine's focus sits under, and the matching window is shown. After most
 * windows the loop waits on this object's monitor, and button handlers, the matrix observer and
 * some error paths call doneStep to wake it so the focus is read again. User input reaches the
 * engine as command strings through processCommand and eval. Frames are built once and kept, so
 * roles and actions entered first feed the later matrix and constraint windows.
 */
package meltatra;

import edu.wpi.cetask.Plan;
import edu.wpi.cetask.guide.Guide;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.script.ScriptException;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import meltatra.conflict.Conflict;
import meltatra.conflict.ConflictResolver;
import meltatra.conflict.ConflictViewObserver;
import meltatra.conflict.ConflictViewResolvePanel;
import meltatra.constraint.ActionSelector;
import meltatra.constraint.ConstraintMaker;
import meltatra.constraint.ConstraintTemplate;
import meltatra.constraint.RoleSelector;

public class MeltaTra extends Guide implements ConflictViewObserver{
	
	/**
	 * State codes equal indexes into DEFINING_TASKS, so a findDefTask result can be returned as
	 * the state directly; ROOT also stands for no match.
	 */
	private static final int ROOT=0;
	private static final int DEFINE=1;
	private static final int INITIALIZE=2;
	private static final int FILLIN=3;
	private static final int CHECK=4;
	private static final int CREATE=5;
	
	/**
	 * Task ids in state order; index 0 is the top task that getCurrTaskState starts when the focus
	 * lies in another task tree.
	 */
	private static final String[] DEFINING_TASKS={"AuthorPolicy","Define",
		"Initialize","FillInMatrix","SanityCheck","CreatePolicy"};
	
	public static final String PATASKMODEL="models/policytaskmodel.xml";
	
	/**
	 * Created on first getInstance call and shared, so observers can reach the running loop
	 * through it.
	 */
	private static MeltaTra instance=null;
	
	public static MeltaTra getInstance(){
		if(instance==null) instance = new MeltaTra();
		return instance;
	}
	
	private MeltaTra(){
		super(null);
	}

	/**
	 * Advances the engine with an empty next, then climbs from the focused plan to the nearest
	 * plan whose goal id is listed in DEFINING_TASKS and returns that index. If starting
	 * AuthorPolicy throws, the result is ROOT. Example: focus on an unlisted goal whose parent is
	 * FillInMatrix climbs one level, matches index 3 and returns FILLIN.
	 */
	private int getCurrTaskState(){
		next("");
		Plan currPlan=this.engine.getFocus();
		// If no focus was found, a second "next" may establish one.
		if(currPlan==null){
			next("");
			currPlan=this.engine.getFocus();
		}
		// Start the authoring task when there is no focus or the focus belongs to a different
		// top-level task.
		if(currPlan==null || !this.engine.getTop(currPlan).getGoal().getType().getId().equals(DEFINING_TASKS[0])){
			try{
				processCommand("task "+DEFINING_TASKS[0]);
				next("");
				currPlan=this.engine.getFocus();
			} catch (Throwable th){
				return ROOT;
			}
		}
		if(currPlan==null){
			System.err.println("Uh oh.  Unable to get a focus.");
		}
		int idx;
		// The focus itself is tested before its parents; the loop stops at the first listed id or
		// after the root.
		do{
			idx=findDefTask(currPlan.getGoal().getType().getId());
			currPlan=currPlan.getParent();
		}while(currPlan!=null && idx==-1);
		if(idx==-1) return ROOT;
		return idx;
	}
	
	/**
	 * Linear lookup of id in DEFINING_TASKS, giving -1 when it is absent.
	 */
	private int findDefTask(String id){
		for(int i=0;i<DEFINING_TASKS.length;i++)
			if(DEFINING_TASKS[i].equals(id)) return i;
		return -1;
	}

	public static void main(String[] args) {
		try {
			MeltaTra.getInstance().start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Callers block here until the start loop releases the monitor by waiting, then the loop wakes
	 * and re-reads the engine state.
	 */
	public synchronized void doneStep(){
		notifyAll();
	}
	
	/**
	 * Holds this object's monitor for its whole run and gives it up only inside wait, so doneStep
	 * calls take effect between steps.
	 */
	private synchronized void start() throws Throwable{
		executeSource("models/meltatra/policyauthorinit");
		init();
		while(true){
			int currState=getCurrTaskState();
			switch(currState){
				case ROOT:
					showRoot();
					this.wait();
					break;
				case DEFINE:
					showDefine();
					this.wait();
					break;
				case INITIALIZE:
					// This step needs no user input, so the loop goes straight on without waiting.
					doInitialize();
					break;
				case FILLIN:
					showFillIn();
					this.wait();
					break;
				case CHECK:
					showCheck();
					this.wait();
					break;
				case CREATE:
					showCreate();
					this.wait();
					break;
			}
		}
	}

	/**
	 * Advances the engine and accepts its proposal with yes.
	 */
	private void doInitialize() throws Throwable {
		processCommand("next");
		processCommand("yes");
	}
	
	/**
	 * Each frame stays null until its init method builds it; the init methods return early
	 * afterwards, so every window and panel is made once and reused.
	 */
	private JFrame defineRAFrame=null;
	private ListCreator roleCreator;
	private ListCreator actionCreator;
	private JFrame defineCFrame=null;
	private ConstraintMaker cMaker;
	private JFrame matrixFrame=null;
	private ACMatrixPanel matrixPanel;
	private JFrame conflictFrame=null;
	private ConflictViewResolvePanel cvrp;
	private JFrame createFrame=null;
	private PolicyPanel pp;
	private JFrame policyFrame=null;
	
	private void init(){
		initDRAFrame();
		initPFrame();
	}
	
	private void initPFrame(){
		if(pp!=null) return;
		pp = new PolicyPanel("");
		policyFrame = new JFrame("Policy");
		policyFrame.add(pp);
		policyFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	private void initCFrame(){
		if(conflictFrame!=null) return;
		conflictFrame = new JFrame("Conflicts Found");
		// The panel works from the $conflicts script variable and reports user choices back to
		// update through setObs.
		cvrp=new ConflictViewResolvePanel("$conflicts",engine);
		cvrp.setObs(this);
		conflictFrame.getContentPane().add(cvrp);
		conflictFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
	}
	
	private void initDCFrame(){
		if(defineCFrame!=null) return;
		defineCFrame = new JFrame();
		defineCFrame.getContentPane().setLayout(new BoxLayout(defineCFrame.getContentPane(),BoxLayout.PAGE_AXIS));
		cMaker = new ConstraintMaker(engine);
		defineCFrame.add(cMaker);
		JButton doneButton = new JButton("Done Adding Constraints");
		doneButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Joins every constraint's create script into one array assignment, e.g. two
				// constraints give $constraints = [a,b]; doneStep runs even after a failure so the
				// loop is not left waiting.
				String script="$constraints = [";
				for(int i=0;i<cMaker.getContents().size();i++){
					if(i!=0) script+=",";
					script+=((ConstraintTemplate)cMaker.getContents().get(i)).getCreateScript();
				}
				script+="]";
				try {
					MeltaTra.this.eval(script);
					MeltaTra.this.processCommand("done DefineConstraints");
					MeltaTra.this.processCommand("yes");
					MeltaTra.this.processCommand("next");
				} catch (ScriptException e1) {
					e1.printStackTrace();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
				MeltaTra.getInstance().doneStep();
			}
			
		});
		defineCFrame.add(doneButton);
		defineCFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	private void initDRAFrame(){
		if(defineRAFrame!=null) return;
		defineRAFrame = new JFrame();
		defineRAFrame.getContentPane().setLayout(new BoxLayout(defineRAFrame.getContentPane(),BoxLayout.PAGE_AXIS));
		
		JPanel dPanel = new JPanel();
		dPanel.setLayout(new BoxLayout(dPanel,BoxLayout.LINE_AXIS));
		roleCreator = new ListCreator("Roles",new TextElementEditor("Role"));
		actionCreator = new ListCreator("Actions",new TextElementEditor("Action"));
		dPanel.add(roleCreator);
		dPanel.add(new JSeparator(JSeparator.VERTICAL));
		dPanel.add(actionCreator);
		defineRAFrame.getContentPane().add(dPanel);
		
		JButton doneButton = new JButton("Done defining roles and actions");
		doneButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Roles are submitted and marked done before actions; the selectors receive the
				// same lists so the constraint frame, built only now, can offer them.
				submitStringList(roleCreator.getContents(),"DefineRoles");
				try {
					processCommand("done DefineRoles");
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
				String[] roles = toStringArray(roleCreator.getContents().toArray());
				RoleSelector.setRoles(roles);
				submitStringList(actionCreator.getContents(),"DefineActions");
				try {
					processCommand("done DefineActions");
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
				String[] actions = toStringArray(actionCreator.getContents().toArray());
				ActionSelector.setActions(actions);
				defineRAFrame.setVisible(false);
				initDCFrame();
				defineCFrame.pack();
				defineCFrame.setVisible(true);
				defineCFrame.repaint();
			}
			
		});
		defineRAFrame.add(doneButton);
		defineRAFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	private void initMFrame(){
		if(matrixFrame!=null) return;
		matrixFrame=new JFrame();
		// Built from the role and action lists as entered in the define frame; since the frame is
		// made once, later list edits do not rebuild the matrix.
		matrixPanel = new ACMatrixPanel(
				toStringArray(roleCreator.getContents().toArray()),
				toStringArray(actionCreator.getContents().toArray()),
				new TaskMatrixObserver());
		matrixFrame.add(matrixPanel);
		matrixFrame.setVisible(true);
		matrixFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	/**
	 * Keeps only String elements in order, e.g. ["a", 3, "b"] gives ["a","b"]; the first pass
	 * counts them so the result is sized exactly, and the second skips non-strings with j.
	 */
	private String[] toStringArray(Object[] array){
		int count=0;
		int i;
		for(i=0;i<array.length;i++){
			if(array[i] instanceof String) count++;
		}
		String[] ret = new String[count];
		int j=0;
		for(i=0;i<count;i++){
			while(!(array[j] instanceof String)) j++;
			ret[i] = (String)array[j];
			j++;
		}
		return ret;
	}
	
	/**
	 * Sends the list as one task command with a quoted argument per element, e.g. roles r1 and r2
	 * give task DefineRoles / ['r1','r2'], and an empty list gives []. Errors are printed, not
	 * thrown.
	 */
	private void submitStringList(DefaultListModel contents, String task){
		String commandStr="task "+task+" / [";
		for(int i=0;i<contents.size();i++){
			if(i!=0) commandStr+=",";
			commandStr+="'"+contents.get(i)+"'";
		}
		commandStr+="]";
		try {
			processCommand(commandStr);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts the next engine step, then shows the policy frame maximized with the text of the
	 * $policy script variable.
	 */
	private void showCreate(){
		try {
			processCommand("next");
			processCommand("yes");
			policyFrame.pack();
			policyFrame.setVisible(true);
			policyFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			System.out.println(engine.evalGlobal("$policy", "showCreate"));
			pp.setPolicy((String)engine.evalGlobal("$policy","showCreate"));
		} catch (ScriptException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On any error it prints and calls doneStep itself, since no window would otherwise wake the
	 * loop; on success, cell edits go to ConstraintFixMatrixObserver instead of
	 * TaskMatrixObserver.
	 */
	private void showCheck(){
		try{
			processCommand("next");
			processCommand("yes");
			initCFrame();
			cvrp.initPanel();
			conflictFrame.pack();
			conflictFrame.setVisible(true);
			matrixPanel.setObs(new ConstraintFixMatrixObserver());
			matrixPanel.setVisible(true);
		}catch(Throwable th){
			th.printStackTrace();
			this.doneStep();
		}
	}
	
	private void showFillIn(){
		// Hides the define windows before the matrix window is shown.
		defineRAFrame.setVisible(false);
		defineCFrame.setVisible(false);
		initMFrame();
		matrixFrame.pack();
		matrixFrame.setVisible(true);
	}
	
	private void showDefine(){
		defineRAFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		defineRAFrame.pack();
		defineRAFrame.setVisible(true);
	}
	
	/**
	 * The root state reuses the create view.
	 */
	private void showRoot(){
		this.showCreate();
	}

	/**
	 * With apply set, runs a ResolveConflict task for each resolver and reloads the matrix values
	 * after each one; otherwise clears all highlights and marks each conflict's cell red.
	 */
	@Override
	public void update(Conflict[] conflicts, ConflictResolver[] resolvers,
			boolean apply) {
		if(apply){
			for(int i=0;i<resolvers.length;i++){
				try {
					processCommand("task ResolveConflict / "+resolvers[i].getRetrievalScript());
					processCommand("next");
					processCommand("yes");
					matrixPanel.getMatrixVals(engine);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}else{ 
			matrixPanel.unhighlightAll();
			for(int i=0;i<conflicts.length;i++){
				try {
					matrixPanel.highlightCell(conflicts[i].getRole(), conflicts[i].getAction(),Color.RED);
				} catch (NotInMatrixException e) {
					// A compound role: highlight each slash-separated part
					int slashidx;
					int previdx=0;
					try {
						// E.g. role a/b: the loop highlights a, previdx moves past the slash to 2,
						// and the call after the loop highlights b.
						while((slashidx=conflicts[i].getRole().indexOf('/',previdx))>=0){
							
								matrixPanel.highlightCell(conflicts[i].getRole().substring(previdx,slashidx),conflicts[i].getAction(),Color.RED);
							previdx=slashidx+1;
						}
						matrixPanel.highlightCell(conflicts[i].getRole().substring(previdx),conflicts[i].getAction(),Color.RED);
					} catch (ScriptException e1) {
						e1.printStackTrace();
					}
				} catch (ScriptException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
