package lppp.instruct.base;

import java.awt.Rectangle;

import lppp.instruct.components.CTextBox;

/**
 * Something a message (CTextBox) can point at.
 */
public interface IInstructable {

   /**
    * @return the bounds in the main graphics display's coordinates.
    */
   public Rectangle getTargetBounds();

   public void setInstruction(CTextBox cInstruction);

   public void forceSetVisible(boolean bVisible);
}
