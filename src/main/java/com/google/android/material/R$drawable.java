/*
 * Maps each drawable resource name to a public static int, so code can pass a name-checked integer
 * handle wherever a drawable id is expected instead of writing a literal number. The class has no
 * behaviour of its own. It is a flat table of fields read directly by name, and its private
 * constructor keeps it from being instantiated. Because the fields are not final, they are not
 * compile-time constants, so each read fetches the field's value at run time rather than copying
 * it into the reading code.
 */
package com.google.android.material;

/**
 * Fields are declared in ascending character order of their names, with underscore sorting before
 * letters, and their values rise strictly in that same order. For example,
 * abc_ab_share_pack_mtrl_alpha at 0x7f08002f is followed by
 * abc_action_bar_item_background_material at 0x7f080030. Since the values strictly increase, no
 * two fields share a value, and each value maps back to exactly one name here. Being non-final,
 * none of these fields can serve as a switch case label or an annotation element value; code that
 * branches on them must use if/else comparisons.
 */
public final class R$drawable {
  /**
   * This is the smallest value in the class and abc_ab_share_pack_mtrl_alpha is the first name;
   * every later field's value is larger. All values lie between 0x7f08002f and 0x7f08034e, so they
   * share the upper sixteen bits 0x7f08 and differ only in the low sixteen bits.
   */
  public static int abc_ab_share_pack_mtrl_alpha = 0x7f08002f;
  
  public static int abc_action_bar_item_background_material = 0x7f080030;
  
  public static int abc_btn_borderless_material = 0x7f080031;
  
  public static int abc_btn_check_material = 0x7f080032;
  
  public static int abc_btn_check_material_anim = 0x7f080033;
  
  /**
   * The numeric name suffixes are part of the names, not offsets. Suffixes 000 and 015 differ by
   * fifteen, yet the two values, 0x7f080034 and 0x7f080035, differ by one, so a maintainer cannot
   * compute one field from another's suffix.
   */
  public static int abc_btn_check_to_on_mtrl_000 = 0x7f080034;
  
  public static int abc_btn_check_to_on_mtrl_015 = 0x7f080035;
  
  public static int abc_btn_colored_material = 0x7f080036;
  
  public static int abc_btn_default_mtrl_shape = 0x7f080037;
  
  public static int abc_btn_radio_material = 0x7f080038;
  
  public static int abc_btn_radio_material_anim = 0x7f080039;
  
  public static int abc_btn_radio_to_on_mtrl_000 = 0x7f08003a;
  
  public static int abc_btn_radio_to_on_mtrl_015 = 0x7f08003b;
  
  /**
   * The same holds here: suffixes 00001 and 00012 differ by eleven, while the values 0x7f08003c
   * and 0x7f08003d are consecutive.
   */
  public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003c;
  
  public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003d;
  
  public static int abc_cab_background_internal_bg = 0x7f08003e;
  
  public static int abc_cab_background_top_material = 0x7f08003f;
  
  public static int abc_cab_background_top_mtrl_alpha = 0x7f080040;
  
  public static int abc_control_background_material = 0x7f080041;
  
  public static int abc_dialog_material_background = 0x7f080042;
  
  public static int abc_edit_text_material = 0x7f080043;
  
  public static int abc_ic_ab_back_material = 0x7f080044;
  
  public static int abc_ic_arrow_drop_right_black_24dp = 0x7f080045;
  
  public static int abc_ic_clear_material = 0x7f080046;
  
  public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f080047;
  
  public static int abc_ic_go_search_api_material = 0x7f080048;
  
  public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080049;
  
  public static int abc_ic_menu_cut_mtrl_alpha = 0x7f08004a;
  
  public static int abc_ic_menu_overflow_material = 0x7f08004b;
  
  public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004c;
  
  public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004d;
  
  public static int abc_ic_menu_share_mtrl_alpha = 0x7f08004e;
  
  public static int abc_ic_search_api_material = 0x7f08004f;
  
  public static int abc_ic_voice_search_api_material = 0x7f080050;
  
  public static int abc_item_background_holo_dark = 0x7f080051;
  
  public static int abc_item_background_holo_light = 0x7f080052;
  
  public static int abc_list_divider_material = 0x7f080053;
  
  public static int abc_list_divider_mtrl_alpha = 0x7f080054;
  
  public static int abc_list_focused_holo = 0x7f080055;
  
  public static int abc_list_longpressed_holo = 0x7f080056;
  
  public static int abc_list_pressed_holo_dark = 0x7f080057;
  
  public static int abc_list_pressed_holo_light = 0x7f080058;
  
  public static int abc_list_selector_background_transition_holo_dark = 0x7f080059;
  
  public static int abc_list_selector_background_transition_holo_light = 0x7f08005a;
  
  public static int abc_list_selector_disabled_holo_dark = 0x7f08005b;
  
  public static int abc_list_selector_disabled_holo_light = 0x7f08005c;
  
  public static int abc_list_selector_holo_dark = 0x7f08005d;
  
  public static int abc_list_selector_holo_light = 0x7f08005e;
  
  public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005f;
  
  public static int abc_popup_background_mtrl_mult = 0x7f080060;
  
  public static int abc_ratingbar_indicator_material = 0x7f080061;
  
  public static int abc_ratingbar_material = 0x7f080062;
  
  public static int abc_ratingbar_small_material = 0x7f080063;
  
  public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080064;
  
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080065;
  
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080066;
  
  public static int abc_scrubber_primary_mtrl_alpha = 0x7f080067;
  
  public static int abc_scrubber_track_mtrl_alpha = 0x7f080068;
  
  public static int abc_seekbar_thumb_material = 0x7f080069;
  
  public static int abc_seekbar_tick_mark_material = 0x7f08006a;
  
  public static int abc_seekbar_track_material = 0x7f08006b;
  
  public static int abc_spinner_mtrl_am_alpha = 0x7f08006c;
  
  public static int abc_spinner_textfield_background_material = 0x7f08006d;
  
  public static int abc_star_black_48dp = 0x7f08006e;
  
  public static int abc_star_half_black_48dp = 0x7f08006f;
  
  public static int abc_switch_thumb_material = 0x7f080070;
  
  public static int abc_switch_track_mtrl_alpha = 0x7f080071;
  
  public static int abc_tab_indicator_material = 0x7f080072;
  
  public static int abc_tab_indicator_mtrl_alpha = 0x7f080073;
  
  public static int abc_text_cursor_material = 0x7f080074;
  
  public static int abc_text_select_handle_left_mtrl = 0x7f080075;
  
  public static int abc_text_select_handle_middle_mtrl = 0x7f080076;
  
  public static int abc_text_select_handle_right_mtrl = 0x7f080077;
  
  public static int abc_textfield_activated_mtrl_alpha = 0x7f080078;
  
  public static int abc_textfield_default_mtrl_alpha = 0x7f080079;
  
  public static int abc_textfield_search_activated_mtrl_alpha = 0x7f08007a;
  
  public static int abc_textfield_search_default_mtrl_alpha = 0x7f08007b;
  
  public static int abc_textfield_search_material = 0x7f08007c;
  
  /**
   * Values run without a break from 0x7f08002f up to this field's 0x7f08007d, one per name. Any
   * new name sorted into this run would shift the values of every field after it.
   */
  public static int abc_vector_test = 0x7f08007d;
  
  /**
   * Values jump here from 0x7f08007d to 0x7f0800a3, a step of 0x26, so the 37 values strictly
   * between are held by no field in this class. Code must not assume that adding one to a field's
   * value yields the next field's value.
   */
  public static int avd_hide_password = 0x7f0800a3;
  
  public static int avd_show_password = 0x7f0800a4;
  
  /**
   * Another jump follows, from avd_show_password at 0x7f0800a4 to 0x7f080119. Runs of consecutive
   * values, such as the eight btn_ fields from 0x7f080119 to 0x7f080120, are broken by such gaps
   * throughout the class.
   */
  public static int btn_checkbox_checked_mtrl = 0x7f080119;
  
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08011a;
  
  public static int btn_checkbox_unchecked_mtrl = 0x7f08011b;
  
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08011c;
  
  public static int btn_radio_off_mtrl = 0x7f08011d;
  
  public static int btn_radio_off_to_on_mtrl_animation = 0x7f08011e;
  
  public static int btn_radio_on_mtrl = 0x7f08011f;
  
  public static int btn_radio_on_to_off_mtrl_animation = 0x7f080120;
  
  public static int design_fab_background = 0x7f08013b;
  
  public static int design_ic_visibility = 0x7f08013c;
  
  public static int design_ic_visibility_off = 0x7f08013d;
  
  public static int design_password_eye = 0x7f08013e;
  
  public static int design_snackbar_background = 0x7f08013f;
  
  public static int ic_arrow_back_black_24 = 0x7f0801d6;
  
  public static int ic_call_answer = 0x7f0801e0;
  
  public static int ic_call_answer_low = 0x7f0801e1;
  
  public static int ic_call_answer_video = 0x7f0801e2;
  
  public static int ic_call_answer_video_low = 0x7f0801e3;
  
  public static int ic_call_decline = 0x7f0801e4;
  
  public static int ic_call_decline_low = 0x7f0801e5;
  
  public static int ic_clear_black_24 = 0x7f0801e6;
  
  public static int ic_clock_black_24dp = 0x7f0801e7;
  
  public static int ic_keyboard_black_24dp = 0x7f080202;
  
  /**
   * Sorting is by character, not by name prefix. The m3 and mtrl icon names therefore sit among
   * the other ic_ names: ic_keyboard_black_24dp at 0x7f080202 comes before ic_m3_chip_check at
   * 0x7f080208, which comes before ic_mtrl_checked_circle at 0x7f08020e.
   */
  public static int ic_m3_chip_check = 0x7f080208;
  
  public static int ic_m3_chip_checked_circle = 0x7f080209;
  
  public static int ic_m3_chip_close = 0x7f08020a;
  
  public static int ic_mtrl_checked_circle = 0x7f08020e;
  
  public static int ic_mtrl_chip_checked_black = 0x7f08020f;
  
  public static int ic_mtrl_chip_checked_circle = 0x7f080210;
  
  public static int ic_mtrl_chip_close_circle = 0x7f080211;
  
  public static int ic_search_black_24 = 0x7f08022a;
  
  public static int indeterminate_static = 0x7f080274;
  
  /**
   * The m3_ fields sort before material_ and mtrl_ because the digit 3 orders before any letter.
   * Their values, 0x7f080289 to 0x7f080293, are all below those of the material_ fields that
   * follow.
   */
  public static int m3_avd_hide_password = 0x7f080289;
  
  public static int m3_avd_show_password = 0x7f08028a;
  
  public static int m3_bottom_sheet_drag_handle = 0x7f08028b;
  
  public static int m3_password_eye = 0x7f08028c;
  
  public static int m3_popupmenu_background_overlay = 0x7f08028d;
  
  public static int m3_radiobutton_ripple = 0x7f08028e;
  
  public static int m3_selection_control_ripple = 0x7f08028f;
  
  public static int m3_tabs_background = 0x7f080290;
  
  public static int m3_tabs_line_indicator = 0x7f080291;
  
  public static int m3_tabs_rounded_line_indicator = 0x7f080292;
  
  public static int m3_tabs_transparent_background = 0x7f080293;
  
  public static int material_cursor_drawable = 0x7f080294;
  
  public static int material_ic_calendar_black_24dp = 0x7f080295;
  
  public static int material_ic_clear_black_24dp = 0x7f080296;
  
  public static int material_ic_edit_black_24dp = 0x7f080297;
  
  public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080298;
  
  public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080299;
  
  public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08029a;
  
  public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f08029b;
  
  public static int material_ic_menu_arrow_down_black_24dp = 0x7f08029c;
  
  public static int material_ic_menu_arrow_up_black_24dp = 0x7f08029d;
  
  public static int mtrl_bottomsheet_drag_handle = 0x7f0802a3;
  
  /**
   * The mtrl_checkbox_button fields take ten consecutive values, 0x7f0802a4 to 0x7f0802ad. They
   * are ordered by the full name, so the icon variants come before
   * mtrl_checkbox_button_unchecked_checked even though both name families describe state pairs.
   */
  public static int mtrl_checkbox_button = 0x7f0802a4;
  
  public static int mtrl_checkbox_button_checked_unchecked = 0x7f0802a5;
  
  public static int mtrl_checkbox_button_icon = 0x7f0802a6;
  
  public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0802a7;
  
  public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0802a8;
  
  public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0802a9;
  
  public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0802aa;
  
  public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0802ab;
  
  public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0802ac;
  
  public static int mtrl_checkbox_button_unchecked_checked = 0x7f0802ad;
  
  public static int mtrl_dialog_background = 0x7f0802ae;
  
  public static int mtrl_dropdown_arrow = 0x7f0802af;
  
  public static int mtrl_ic_arrow_drop_down = 0x7f0802b0;
  
  public static int mtrl_ic_arrow_drop_up = 0x7f0802b1;
  
  public static int mtrl_ic_cancel = 0x7f0802b2;
  
  public static int mtrl_ic_check_mark = 0x7f0802b3;
  
  public static int mtrl_ic_checkbox_checked = 0x7f0802b4;
  
  public static int mtrl_ic_checkbox_unchecked = 0x7f0802b5;
  
  public static int mtrl_ic_error = 0x7f0802b6;
  
  public static int mtrl_ic_indeterminate = 0x7f0802b7;
  
  public static int mtrl_navigation_bar_item_background = 0x7f0802b8;
  
  public static int mtrl_popupmenu_background = 0x7f0802b9;
  
  public static int mtrl_popupmenu_background_overlay = 0x7f0802ba;
  
  /**
   * The ten mtrl_switch_thumb fields run consecutively from 0x7f0802bb to 0x7f0802c4 in name
   * order. That is why, for example, thumb_pressed_checked comes after thumb_pressed and before
   * thumb_pressed_unchecked.
   */
  public static int mtrl_switch_thumb = 0x7f0802bb;
  
  public static int mtrl_switch_thumb_checked = 0x7f0802bc;
  
  public static int mtrl_switch_thumb_checked_pressed = 0x7f0802bd;
  
  public static int mtrl_switch_thumb_checked_unchecked = 0x7f0802be;
  
  public static int mtrl_switch_thumb_pressed = 0x7f0802bf;
  
  public static int mtrl_switch_thumb_pressed_checked = 0x7f0802c0;
  
  public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0802c1;
  
  public static int mtrl_switch_thumb_unchecked = 0x7f0802c2;
  
  public static int mtrl_switch_thumb_unchecked_checked = 0x7f0802c3;
  
  public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0802c4;
  
  public static int mtrl_switch_track = 0x7f0802c5;
  
  public static int mtrl_switch_track_decoration = 0x7f0802c6;
  
  public static int mtrl_tabs_default_indicator = 0x7f0802c7;
  
  /**
   * Another jump occurs here: mtrl_tabs_default_indicator holds 0x7f0802c7 and this field holds
   * 0x7f0802cb, so three values between them are held by no field here.
   */
  public static int navigation_empty_icon = 0x7f0802cb;
  
  public static int notification_action_background = 0x7f0802cc;
  
  public static int notification_bg = 0x7f0802cd;
  
  public static int notification_bg_low = 0x7f0802ce;
  
  public static int notification_bg_low_normal = 0x7f0802cf;
  
  public static int notification_bg_low_pressed = 0x7f0802d0;
  
  public static int notification_bg_normal = 0x7f0802d1;
  
  public static int notification_bg_normal_pressed = 0x7f0802d2;
  
  public static int notification_icon_background = 0x7f0802d3;
  
  public static int notification_oversize_large_icon_bg = 0x7f0802d4;
  
  public static int notification_template_icon_bg = 0x7f0802d5;
  
  public static int notification_template_icon_low_bg = 0x7f0802d6;
  
  public static int notification_tile_bg = 0x7f0802d7;
  
  public static int notify_panel_notification_icon_bg = 0x7f0802d8;
  
  /**
   * The jump from notify_panel_notification_icon_bg at 0x7f0802d8 to this field's 0x7f080342 is
   * the widest in the class.
   */
  public static int test_level_drawable = 0x7f080342;
  
  public static int tooltip_frame_dark = 0x7f08034d;
  
  /**
   * This is the largest value in the class and the last name in sort order. Any range check over
   * these ids has 0x7f08034e as its inclusive upper bound.
   */
  public static int tooltip_frame_light = 0x7f08034e;
  
  /**
   * The constructor is private and empty, so no code outside the class can create an instance.
   * Fields are always read through the class name, as in R$drawable.mtrl_ic_error, with no object
   * required.
   */
  private R$drawable() {}
}
