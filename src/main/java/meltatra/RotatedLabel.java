package meltatra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label whose text is drawn turned 90 degrees, reading upwards, so that
 * a long name takes little width (the action names over the matrix columns).
 */
public class RotatedLabel extends JLabel {

	private static final long serialVersionUID = 3309862361823045711L;

	public RotatedLabel(String text) {
		super(text);
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension unturned = super.getPreferredSize();
		return new Dimension(unturned.height, unturned.width);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setFont(getFont());
		g2.setColor(getForeground());
		// turned a quarter anticlockwise, x runs up from the bottom edge
		g2.rotate(-Math.PI / 2);
		g2.drawString(getText(), -getHeight(), g2.getFontMetrics().getAscent());
		g2.dispose();
	}
}
