/*
 * Shows policy text in a scrollable text area; getPolicy returns whatever the area currently
 * holds, including any edits made in it.
 */
package meltatra;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PolicyPanel extends JPanel {

	private JTextArea policy=new JTextArea();
	
	public PolicyPanel(String pol){
		super();
		JScrollPane pscroll = new JScrollPane(policy);
		policy.setText(pol);
		this.setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		this.add(pscroll);
	}
	
	public String getPolicy(){
		return policy.getText();
	}
	
	public void setPolicy(String policy){
		this.policy.setText(policy);
	}
	
}
