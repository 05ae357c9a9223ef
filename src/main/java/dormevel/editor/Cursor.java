/*
 * Tracks an edit position in a tree of Box nodes: a current box plus an at_end flag meaning the
 * caret sits after that box rather than on it. Mouse hits, arrow moves, enter/leave, backspace and
 * delete move or reshape the tree through the box's parent and its box_id index among siblings.
 * When a removal leaves a parent with fewer children than EEquation.minChildren requires, a
 * Template placeholder is put back and made current. Successful moves then usually call
 * text_mode_check, which switches the attached EEquation between overwrite mode on a Template and
 * insert mode elsewhere.
 */
package dormevel.editor;

import java.awt.Color;
import java.awt.Graphics;

import dormevel.constants.AttributeConstants;
import dormevel.schema.Box;
import dormevel.schema.MRow;

public class Cursor extends Box implements AttributeConstants {
  private EEquation eq;
  /**
   * The box the caret is on; its parent and box_id locate it among its siblings.
   */
  private Box box;
  /**
   * True when the caret is after box instead of on it; paint draws that case as a 1-pixel bar at
   * the box's right edge.
   */
  private boolean at_end = false;
  /**
   * Lets moveRight append a new table row or cell at the end of an MTable or MTr; it is cleared
   * only while that insert runs.
   */
  private boolean add_template = true;

  public Cursor(Box mb) {
    box = mb;
  }

  protected void setAtEnd(boolean at_end){
    this.at_end=at_end;
  }

  protected void setAddTemplate(boolean yes){
    this.add_template = yes;
  }

  public void setEEquation(EEquation e) {
    eq = e;
  }

  public void setBox(Box mb) {
    box = mb;
  }

  public Box getBox() {
    return box;
  }

  public Box getParent() {
    return(box.getParent());
  }

  public boolean isAtEnd() {
    return at_end;
  }

  public boolean isAddTemplate() {
    return add_template;
  }

  /**
   * On a hit the caret lands on the deepest box containing the point and at_end is cleared; a miss
   * changes nothing and returns false.
   */
  public boolean move (int x, int y, Box mb) {
    Box temp = move_recurse (x, y, mb);
    if (temp != null) {
      setBox (temp);
      text_mode_check();
      at_end = false;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Bounds are inclusive on all four sides and children are tried in index order, so a point on a
   * shared edge goes to the earlier child. For mb at absleft 10 with width 30, x = 40 still counts
   * as inside. A point inside mb but in no child returns mb itself.
   */
  private Box move_recurse (int x, int y, Box mb) {
    // if is in children, return child else return self
    if ((x >= mb.absleft) && (y >= mb.abstop) &&
	(x <= mb.absleft + mb.getWidth()) &&
	(y <= mb.abstop + mb.getHeight())) {

      for (int index = 0; index < mb.children.size(); index++) {
	Box temp = move_recurse(x, y, mb.getChild(index));
	if (temp != null) {
	  return temp;
	}
      }

      return mb;
    } else {
    // not in this family tree
    return null;
    }
  }

  /**
   * From at_end it only clears the flag and stays on the same box; otherwise it steps to the
   * previous sibling, and at index 0 it returns false without moving.
   */
  public boolean moveLeft() {
    if (at_end || (box.box_id != 0)) {
      if (at_end) {
        at_end = false;
      }
      else {
        box = box.getParent().getChild(box.box_id-1);
        String pc = box.getParent().getClass().getName();

        //if you hit a superscript, move left again
        if ((pc.equals("dormevel.schema.MSup") || pc.equals("dormevel.schema.MOver")) && box.box_id == 1) {
          moveLeft();
        }
      }
    }
    else {
      return false;
    }

    text_mode_check();

    return true;
  }

  /**
   * Moves to the next sibling, or at the last child or the root sets at_end instead; it returns
   * true in every case.
   */
  public boolean moveRight() {
    if (box.getParent()==null) {
      at_end = true;
    }
    else if (box.box_id >= box.getParent().children.size() - 1) {
      //CHECK IF YOU WANT TO ADD A TEMPLATE TO MENCLOSE
      //otherwise set at_end=true
      if((box.getParent().type&0x40) == 0x40)
        {
        at_end = true;
      }
      else {
        at_end = false;
      }
    }
    else{
      box = box.getParent().getChild(box.box_id + 1);
      String pc = box.getParent().getClass().getName();

      //if you hit a superscript, move right again
      if (pc.equals("dormevel.schema.MSup") || pc.equals("dormevel.schema.MOver")) {
        if (box.box_id == 1) moveRight();
      }
      else if (pc.equals("dormevel.schema.MSub") || pc.equals("dormevel.schema.MUnder")) {
        // Under MSub or MUnder, arriving at index 2 steps back with moveLeft to index 1.
        if (box.box_id == 2) moveLeft();
      }
    }

    // At the end inside an MTable or MTr a new row or cell is built and inserted; add_template is
    // false during InsertBox so any moveRight reached from it adds nothing more, and tunnel then
    // descends into the new content.
    if (at_end && add_template && box.getParent() != null) {
      Box temp = null;
      if (box.getParent().getClass ().getName().equals("dormevel.schema.MTable")) {
        temp = Template.makeMTr(box.getParent(), eq);
      }
      else if (box.getParent().getClass ().getName().equals("dormevel.schema.MTr")){
        temp = Template.makeMTd(box.getParent(), eq);
      }

      if (temp != null) {
        add_template = false;
        eq.InsertBox(temp);
        add_template = true;
        tunnel();  //set at_end to false and fix position
      }
    }

    text_mode_check();

    return true;
  }

  // set position to be the first child of the current box
  public boolean enter() {
    // A leaf has no first child, so enter fails and the cursor is unchanged.
    if (box.children.size() == 0) return false;
    box = box.getChild(0);
    text_mode_check();
    at_end = false;
    return true;
  }

  // set position to be the parent of the current box
  public boolean leave() {
    // The root has no parent, so leave fails there.
    if (box.getParent() == null) return false;

    box = box.getParent();
    text_mode_check();
    at_end = false;
    return true;
  }

  /**
   * From at_end it removes the current box; otherwise it removes the sibling to its left. It fails
   * at the root, at index 0, and when a plain Box parent has only one child.
   */
  public boolean backSpace() {
    Box temp = null;

    if (box.getParent()==null) {
      return(false);
    }
    else if (at_end) {
      // index is taken before removal and names the sibling left of the removed box; with box_id 0
      // it is -1 and the caret moves up to the parent, with box_id 2 it lands on child 1.
      int index = box.box_id - 1;
      temp = box.getParent().removeChildAt(box.box_id);
      eq.recursiveRmTemplate(temp);

      Template t;
      // Every parent class reached here must have an entry in minChildren, or the cast value is
      // null and intValue throws NullPointerException.
      if (box.getParent().children.size() < ((Integer)EEquation.minChildren.get(box.getParent().getClass().getName())).intValue()) {
        String pname = box.getParent().getClass().getName();

        // For these parent classes the refill is an MRow holding the Template; any other parent
        // gets the Template directly.
        if ("dormevel.schema.MFrac".equals(pname) ||
            "dormevel.schema.MSqrt".equals(pname) ||
            "dormevel.schema.MRoot".equals(pname) ||
            "dormevel.schema.MSub".equals(pname)  ||
            "dormevel.schema.MSup".equals(pname) ||
            "dormevel.schema.MSubsup".equals(pname) ||
            "dormevel.schema.MUnder".equals(pname) ||
            "dormevel.schema.MOver".equals(pname) ||
            "dormevel.schema.MUnderover".equals(pname)) {

	  Box mrb = new MRow(box.getParent());
          box.getParent().insertChildAt(mrb, box.box_id);
          t = new Template(mrb);
   	  mrb.addChild(t);
        }
        else {
          t = new Template(box.getParent());
          box.getParent().insertChildAt(t, box.box_id);
        }
        // The new placeholder is registered, made current and becomes the caret position.
        eq.addTemplate(t);
        eq.setCurrentTemplate(t);
        box = t;
        at_end = false;
      }
      else if (index < 0) {
       box = box.getParent();
      }
      else {
        box = box.getParent().getChild(index);
      }
    }
    else {
      // Without at_end the deletion target is the box to the left, so index 0 has nothing to
      // delete.
      if (box.box_id == 0) return(false);

      if (box.getParent().getClass().getName().equals("dormevel.schema.Box")
         && box.getParent().children.size() == 1)
          return(false);

      temp = box.getParent().removeChildAt(box.box_id - 1);
      eq.recursiveRmTemplate(temp); // and check for removal of templates
      Template t;
      // Same refill rule as the at_end branch, applied after removing the left sibling.
      if (box.getParent().children.size() < ((Integer)EEquation.minChildren.get(box.getParent().getClass().getName())).intValue()) {

        String pname = box.getParent().getClass().getName();
        if ("dormevel.schema.MFrac".equals(pname) ||
            "dormevel.schema.MSqrt".equals(pname) ||
            "dormevel.schema.MRoot".equals(pname) ||
            "dormevel.schema.MSub".equals(pname)  ||
            "dormevel.schema.MSup".equals(pname) ||
            "dormevel.schema.MSubsup".equals(pname) ||
            "dormevel.schema.MUnder".equals(pname) ||
            "dormevel.schema.MOver".equals(pname) ||
            "dormevel.schema.MUnderover".equals(pname)) {


          Box mrb = new MRow(box.getParent());
          box.getParent().insertChildAt(mrb, box.box_id);
          t = new Template(mrb);
          mrb.addChild(t);
        }
        else {
          t = new Template(box.getParent());
          box.getParent().insertChildAt(t, box.box_id);
        }

        eq.addTemplate(t);
        eq.setCurrentTemplate(t);
        box = t;
        at_end = false;
      }
    }

    text_mode_check(); //check to see if you should make the box into text

    return true;
  }

  /**
   * Removes the box under the caret, refills with a Template if the parent falls below its
   * minimum, then moves to the box now at the same index, else the previous one, else the parent,
   * and tunnels down from there.
   */
  public boolean delete()
   {
    if (box == null) return (false);
    if (box.getParent() == null) 
     { return false;}
    else
      {
       Box temp = box.getParent().removeChildAt(box.box_id);
       eq.recursiveRmTemplate(temp); // and check for removal of templates
       Template t;

       if (box.getParent().children.size() <
                        ((Integer)EEquation.minChildren.get(box.getParent().getClass().getName())).intValue())
         {
       	  String pname=box.getParent().getClass().getName();
          if ("dormevel.schema.MFrac".equals(pname) ||
              "dormevel.schema.MSqrt".equals(pname) ||
              "dormevel.schema.MRoot".equals(pname) ||
              "dormevel.schema.MSub".equals(pname)  ||
              "dormevel.schema.MSup".equals(pname) ||
              "dormevel.schema.MSubsup".equals(pname) ||
              "dormevel.schema.MUnder".equals(pname) ||
              "dormevel.schema.MOver".equals(pname) ||
              "dormevel.schema.MUnderover".equals(pname))
      	     {
            Box mrb = new MRow(box.getParent());
            box.getParent().insertChildAt(mrb, box.box_id);
            t = new Template(mrb);
            mrb.addChild(t);
          }
         else
           {
            t = new Template(box.getParent());
            box.getParent().insertChildAt(t, box.box_id);
           }
         eq.addTemplate(t);
         eq.setCurrentTemplate(t);
         }

       Box move_to = box.getParent().getChild(box.box_id);

       // These fallbacks take effect only when getChild returns null for the requested index.
       if (move_to == null) move_to = box.getParent().getChild(box.box_id-1);
       if (move_to == null) move_to = box.getParent();

       box = move_to;
       tunnel();
      }
    return(true);
  }

  // descends through first children until reaching a box
  // whose type has bit 1 or bit 2 set
  public void tunnel() {
    // Boxes whose type has neither bit set must have a first child, since getChild(0) is followed
    // with no size check.
    int type = box.type;
    if ((type & 2) != 0 ||
        (type & 1) != 0) {
      at_end = false;
      text_mode_check();
    }
    else {
      box = box.getChild(0);
      tunnel();
    }
  }

  /**
   * Drawing uses XOR mode, so painting the same caret twice restores the pixels. An empty box is
   * drawn 20 pixels high and at least 1 wide so it stays visible, and the parent gets a light gray
   * outline.
   */
  public void paint(Graphics g){
    int w = box.getWidth();
    int h = box.getHeight();
    int x = box.absleft;
    int y = box.abstop;

    if (h < 1) h = 20;
    if (w < 1) w = 1;

    if (at_end) {
      x += w;
      w = 1;
    }
    g.setXORMode(Color.cyan);
    if (box.getReverseVideo()) g.setColor(box.resolveColor(BACKGROUND));
    else g.setColor(box.resolveColor(COLOR));
    g.drawRect(x, y, w, h);
    g.setXORMode(Color.white);

    Box p =box.getParent();
    if (p!=null)
      {
      g.setColor(Color.lightGray);
      g.drawRect(p.absleft, p.abstop, p.getWidth(), p.getHeight());
      }
  }

  public String toString(){
    // Gives the text from make_head followed by a closing tag built from make_tag, with no
    // children in between.
    return (box.make_head()+"</"+box.make_tag()+">");
  }

  // change the mode from text to equation and back if appropriate
  private void  text_mode_check()
   {
   // Does nothing until an EEquation is attached. On a Template, text_mode becomes OVERWRITE_MODE
   // and that Template becomes current; elsewhere it becomes INSERT_MODE.
   if (eq != null)
     {
     // The exact class name is compared, so a subclass of Template would get insert mode.
     if (box.getClass().getName().equals("dormevel.editor.Template")){
       eq.text_mode = EEquation.OVERWRITE_MODE;
       eq.setCurrentTemplate((Template)box);

     }
     else eq.text_mode= EEquation.INSERT_MODE;
   }
  }
}
