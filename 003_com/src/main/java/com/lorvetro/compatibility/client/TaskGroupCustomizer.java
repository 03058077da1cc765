package com.lorvetro.compatibility.client;

/**
 * Adds a "UDAs" tab to the inherited tab pane and gives it the bean only when that bean is a
 * TaskGroup.
 */
public class TaskGroupCustomizer extends AbstractCustomizer
{
     UDAControl     udas;

    public TaskGroupCustomizer()
    {
        this.udas = new UDAControl();
        this.tabPane.add("UDAs", this.udas);
    }


    public void setObject(Object bean)
    {
        super.setObject(bean);
        if (bean instanceof TaskGroup)
        {
            this.udas.setObject(bean);
        }
    }
}
