package com.lorvetro.compatibility.client;

import java.util.List;

/*****************************************************************
* This interface is passed to the addChildrenFromSomething 
* methods of the view.
*/


interface IChildren 
{

/*****************************************************************
* Called to added the children to the node.
*/

public List getChildren();

}
