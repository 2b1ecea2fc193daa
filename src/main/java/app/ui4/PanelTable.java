package app.ui4;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * 面板容器的 Table 基類。
 */
public abstract class PanelTable extends Table
{
}
