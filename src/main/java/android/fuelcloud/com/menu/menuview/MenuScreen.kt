/*
 * Builds the menu screen by switching on menuState in the view model state to show the item list
 * or one of the pages. A title bar appears only when the model supplies a back icon, and a loading
 * or error layer sits over everything. The list page counts taps on the version line through the
 * model and, when the state says so, opens a dialog for typing or resetting the server. The
 * notify-admin page chains a permission request, a camera or gallery launch and a bitmap decode
 * into model.onSelectedPhoto. A site dialog there writes its pick straight into the shared state.
 * Several composables here update model.viewModelState themselves with copy(...) instead of going
 * through a model method.
 */
package android.fuelcloud.com.menu.menuview

import android.content.Context
import android.fuelcloud.com.R
import android.fuelcloud.com.alert.ShowDialogByModals
import android.fuelcloud.com.customs.ButtonDialog
import android.fuelcloud.com.customs.DialogBoxLoading
import android.fuelcloud.com.customs.PostListDivider
import android.fuelcloud.com.customs.supportWideScreen
import android.fuelcloud.com.menu.menuview.models.ItemMenu
import android.fuelcloud.com.menu.menuview.viewmodel.MenuState
import android.fuelcloud.com.menu.menuview.viewmodel.MenuViewModel
import android.fuelcloud.com.theme.ColorGray
import android.fuelcloud.com.theme.FCBGColor
import android.fuelcloud.com.theme.FCDarkColor
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.FontApp
import android.fuelcloud.com.theme.While
import android.fuelcloud.api.network.NetworkModule
import android.fuelcloud.databases.LocationEntity
import android.fuelcloud.utils.BUILD_VERSION_NAME
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * The menu: its item list (menuState NONE) or one of its pages (help resources, contact support,
 * notify admin, weights and measures), with the loading and error dialogs over it.
 */
@Composable
fun MenuScreen(model: MenuViewModel = koinViewModel()) {
    // Read once here and passed down, because the model calls for calling, texting, opening links,
    // changing the server and building error dialogs all take a Context.
    val context = LocalContext.current
    Surface(modifier = Modifier.supportWideScreen()) {
        Column(modifier = Modifier.fillMaxSize().background(FCBGColor)) {
            // A back icon of 0 means no title bar.
            if (model.getBackIconMenu() != 0) MenuHeader(model)
            // The when covers all five MenuState entries, so adding an entry to the enum forces a
            // new branch here.
            when (model.viewModelState.value.menuState) {
                MenuState.NONE -> ShowMenuView(model, context)
                MenuState.MoreSupport -> MoreSupportView(model, context)
                MenuState.ContactSupport -> ContactSupportView(model, context)
                MenuState.NotifyAdmin -> NotifyAdminView(model, context)
                MenuState.WeightsMeasures -> WeightsMeasuresView(model)
            }
        }
        // Drawn after the Column inside the same Surface, so the loading and error dialogs cover
        // whichever page is showing.
        LoadMenuView(model, context)
    }
}

/** A page's title bar; its back icon goes back as the top bar's does. */
@Composable
private fun MenuHeader(model: MenuViewModel) {
    // The icon also picks the colours. The white outline back icon gives a dark bar with white
    // text; any other icon gives a white bar with dark text.
    val icon = model.getBackIconMenu()
    val dark = icon == R.drawable.ic_navigation_back_while_outline
    // NONE has no title of its own and falls into the else branch with WeightsMeasures.
    val title = when (model.viewModelState.value.menuState) {
        MenuState.MoreSupport -> R.string.help_resources
        MenuState.ContactSupport -> R.string.contact_support
        MenuState.NotifyAdmin -> R.string.notify_admin
        else -> R.string.weights_and_measures
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (dark) FCDarkColor else While)
            .padding(dimensionResource(R.dimen._12sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the icon calls model.onClickBack().
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._26sdp)).clickable { model.onClickBack() }
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen._12sdp)))
        MenuText(stringResource(title), if (dark) While else FCDarkColor, R.dimen.s20sp, FontWeight.SemiBold)
    }
}

@Composable
private fun ShowMenuView(model: MenuViewModel, context: Context) {
    Column(modifier = Modifier.fillMaxSize().padding(dimensionResource(R.dimen._16sdp))) {
        // weight(1F) lets the list take all height left over, so the version line stays pinned at
        // the bottom however many items there are.
        LazyColumn(modifier = Modifier.weight(1F)) {
            // A null listMenu renders as an empty list rather than failing.
            items(model.viewModelState.value.listMenu ?: emptyList<ItemMenu>()) { item ->
                MenuScreenShowMenuViewItemContent(item, model, context)
            }
        }
        // Five quick taps on the version open the server switch.
        Text(
            text = stringResource(R.string.app_version, BUILD_VERSION_NAME),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = MenuScreenBottomInfoVersionClick(model::updateClick))
                .padding(dimensionResource(R.dimen._12sdp)),
            textAlign = TextAlign.Center,
            color = ColorGray,
            style = TextStyle(fontSize = dimensionResource(R.dimen.s14sp).value.sp, fontFamily = FontApp)
        )
    }
    // The state decides whether the server dialog opens; it is drawn over the list.
    if (model.viewModelState.value.isShowChangeServer()) {
        ChangeServerDialog(model, context)
    }
}

@Composable
private fun ChangeServerDialog(model: MenuViewModel, context: Context) {
    // The field starts from NetworkModule.CHANGE_BASE. remember keeps edits across recompositions,
    // but they are lost once the dialog leaves composition.
    val server = remember { mutableStateOf(NetworkModule.CHANGE_BASE) }
    // Dismissing only resets countTap to 0 in the state; it calls no model method.
    Dialog(
        onDismissRequest = { model.viewModelState.value = model.viewModelState.value.copy(countTap = 0) },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen._16sdp))
                .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
                .background(While)
                .padding(dimensionResource(R.dimen._16sdp))
        ) {
            MenuText(stringResource(R.string.change_server), FCDarkColor, R.dimen.s20sp, FontWeight.SemiBold)
            // Leading and trailing whitespace is dropped on every change, so pasting " host "
            // stores "host".
            OutlinedTextField(
                value = server.value,
                onValueChange = { server.value = it.trim() },
                label = { Text(stringResource(R.string.server_name)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.size(dimensionResource(R.dimen._12sdp)))
            Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8sdp))) {
                // Reset passes null and true to changeSever; Save below passes the typed text and
                // false.
                ButtonDialog(
                    modifier = Modifier.weight(1F),
                    text = stringResource(R.string.reset_server),
                    backgroundColor = While,
                    textColor = FCMainColor,
                    borderColor = FCMainColor,
                    onClick = { model.changeSever(null, true, context) }
                )
                ButtonDialog(
                    modifier = Modifier.weight(1F),
                    text = stringResource(R.string.Save),
                    onClick = { model.changeSever(server.value, false, context) }
                )
            }
        }
    }
}

/**
 * One menu entry: its icon, its title and, when it has one, an arrow at its right.
 */
@Composable
fun ItemMenuButton(
    icon: Int,
    title: String,
    textColor: Color,
    backGroundColor: Color,
    imgArrow: Int,
    onClickItemButton: () -> Unit,
) {
    // clip comes before background and clickable, so both the fill and the ripple keep the rounded
    // corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
            .background(backGroundColor)
            .clickable(onClick = onClickItemButton)
            .padding(dimensionResource(R.dimen._16sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._26sdp))
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen._16sdp)))
        // weight(1F) gives the title all width left over, which pushes the arrow to the right
        // edge.
        Box(modifier = Modifier.weight(1F)) {
            MenuText(title, textColor, R.dimen.s16sp, FontWeight.SemiBold)
        }
        // An imgArrow of 0 draws no arrow.
        if (imgArrow != 0) {
            Image(
                painter = painterResource(imgArrow),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._16sdp))
            )
        }
    }
}

@Composable
private fun MoreSupportView(model: MenuViewModel, context: Context) {
    Column(modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))) {
        // Builds the user guide and help center entries from title-to-link pairs. Both use the
        // same icon and no arrow, and each tap goes through MenuScreenTextLinkOpen with its link
        // string.
        listOf(R.string.user_guide to R.string.link_user_guide, R.string.help_center to R.string.link_help_center)
            .forEach { (title, link) ->
                ItemMenuButton(
                    R.drawable.ic_more_support, stringResource(title), FCDarkColor, While, 0,
                    MenuScreenTextLinkOpen(stringResource(link), context)
                )
                Spacer(modifier = Modifier.size(dimensionResource(R.dimen._8sdp)))
            }
        // Only this entry carries an arrow; it calls model.tappedNotifyAdmin.
        ItemMenuButton(
            R.drawable.ic_menu_sent, stringResource(R.string.notify_admin), FCDarkColor, While,
            R.drawable.ic_arrow_white_blue_dark_right, model::tappedNotifyAdmin
        )
    }
}

@Composable
private fun ContactSupportView(model: MenuViewModel, context: Context) {
    Column(modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))) {
        // Call and text both hand the model the context.
        ItemMenuButton(R.drawable.ic_menu_contact, stringResource(R.string.call_us), FCDarkColor, While, 0) {
            model.tappedCallUs(context)
        }
        Spacer(modifier = Modifier.size(dimensionResource(R.dimen._8sdp)))
        ItemMenuButton(R.drawable.ic_menu_contact, stringResource(R.string.text_us), FCDarkColor, While, 0) {
            model.tappedTextUs(context)
        }
    }
}

/**
 * The report to the admin: a site of the tank list (nearest first, preselected), an optional photo
 * from the camera or the gallery and a note.
 */
@Composable
private fun NotifyAdminView(model: MenuViewModel, context: Context) {
    // A snapshot of the state for this composition; changes to viewModelState recompose the page
    // and take a new one.
    val state = model.viewModelState.value
    val showSites = remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf(false) }
    // Notes are held only here and reach the model only when Send passes them to onSendToAdmin.
    val notes = remember { mutableStateOf("") }
    val photoUri = remember { mutableStateOf<Uri?>(null) }
    val keyboard = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // A null Uri (the user cancelled) does nothing. Otherwise the stream is opened, decoded and
    // closed by use. A null stream or a failed decode returns null and skips onSelectedPhoto.
    val onPhoto: (Uri?) -> Unit = { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
            ?.let { model.onSelectedPhoto(it) }
    }
    // TakePicture writes into the Uri given at launch and reports only success, so photoUri has to
    // hold that Uri until this callback reads it back.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (taken) onPhoto(photoUri.value)
    }
    // GetContent hands the chosen Uri, or null on cancel, straight to onPhoto.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), onPhoto)
    // When permission is granted, a temp file Uri from the model is stored before the camera
    // starts so the result callback can find it. When it is denied, errorCode 115 is written into
    // the state.
    val launcherCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            photoUri.value = model.getTmpFileUri()
            takePicture.launch(photoUri.value!!)
        } else {
            model.viewModelState.value = model.viewModelState.value.copy(errorCode = 115)
        }
    }
    // A denial here sets nothing: the gallery simply does not open.
    val launcherGallery = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) pickImage.launch("image/*")
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(dimensionResource(R.dimen._16sdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._12sdp))
    ) {
        // Shows the chosen site's name, or the "select site" prompt while none is set. A tap opens
        // the site dialog.
        ItemMenuButton(
            R.drawable.ic_mark_site, state.selectedSite?.name ?: stringResource(R.string.select_site),
            FCDarkColor, While, R.drawable.ic_arrow_white_blue_dark_right
        ) { showSites.value = true }
        // The Box anchors the dropdown under the "Add photo" button.
        Box {
            ItemMenuButton(R.drawable.ic_add_preset, stringResource(R.string.add_photo), FCDarkColor, While, 0) {
                expanded.value = true
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // Each item's click goes through a helper given its permission launcher and the
                // expanded flag.
                DropdownMenuItem(onClick = NotifyAdminCameraClick(launcherCamera, expanded)) {
                    Text(stringResource(R.string.take_photo))
                }
                DropdownMenuItem(onClick = NotifyAdminGalleryClick(launcherGallery, expanded)) {
                    Text(stringResource(R.string.choose_photo))
                }
            }
        }
        // The preview appears only while the state holds a photo.
        state.selectedPhoto?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen._136sdp))
            )
        }
        OutlinedTextField(
            value = notes.value,
            onValueChange = { notes.value = it },
            label = { Text(stringResource(R.string.notes_hint)) },
            modifier = Modifier.fillMaxWidth().heightIn(min = dimensionResource(R.dimen._88sdp))
        )
        // launch does not wait, so onSendToAdmin is called without waiting for the keyboard helper
        // to finish.
        ButtonDialog(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.send)) {
            scope.launch(block = NotifyAdminHideKeyboard(keyboard))
            model.onSendToAdmin(notes.value)
        }
    }
    // selectedSite is remembered inside this if. Each opening therefore starts from the state's
    // current site, and radio picks stay local until Apply.
    if (showSites.value) {
        val selectedSite = remember { mutableStateOf(state.selectedSite) }
        // Writes the site, which may be null, into the state and closes the dialog. Both Clear and
        // Apply route through it.
        val onApply: (LocationEntity?) -> Unit = { site ->
            model.viewModelState.value = model.viewModelState.value.copy(selectedSite = site)
            showSites.value = false
        }
        // Dismissing closes the dialog without writing anything, so a pending pick is dropped.
        Dialog(onDismissRequest = { showSites.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Column(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._16sdp))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
                    .background(While)
                    .padding(dimensionResource(R.dimen._16sdp))
            ) {
                MenuText(stringResource(R.string.select_site), FCDarkColor, R.dimen.s20sp, FontWeight.SemiBold)
                // The list is capped at twice _136sdp in height and scrolls beyond that. A null
                // sites list shows empty.
                LazyColumn(
                    modifier = Modifier.heightIn(max = dimensionResource(R.dimen._136sdp) * 2),
                    content = NotifyAdminSiteList(state.sites ?: emptyList(), selectedSite)
                )
                Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._8sdp))) {
                    ButtonDialog(
                        modifier = Modifier.weight(1F),
                        text = stringResource(R.string.clear),
                        backgroundColor = While,
                        textColor = FCMainColor,
                        borderColor = FCMainColor,
                        onClick = NotifyAdminClearSite(onApply)
                    )
                    ButtonDialog(
                        modifier = Modifier.weight(1F),
                        text = stringResource(R.string.apply),
                        onClick = NotifyAdminApplySite(onApply, selectedSite)
                    )
                }
            }
        }
    }
}

/** A site to pick: a radio button, its name and its address. */
@Composable
fun SiteRow(site: LocationEntity, isSelected: Boolean, onSelected: (LocationEntity) -> Unit) {
    // The row and the radio button both call onSelected, so a tap anywhere on the row picks the
    // site.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelected(site) }
            .padding(vertical = dimensionResource(R.dimen._8sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = isSelected,
            onClick = { onSelected(site) },
            colors = RadioButtonDefaults.colors(selectedColor = FCMainColor)
        )
        Column {
            // A missing name or address shows as an empty line instead of failing.
            MenuText(site.name ?: "", FCDarkColor, R.dimen.s16sp, FontWeight.SemiBold)
            MenuText(site.address ?: "", ColorGray, R.dimen.s14sp, FontWeight.Normal)
        }
    }
}

/**
 * The weights-and-measures pumps near the driver; a picked pump shows the changes of its register
 * (old and new value of each field, with the date).
 */
@Composable
private fun WeightsMeasuresView(model: MenuViewModel) {
    val state = model.viewModelState.value
    val selected = state.selectedWM
    LazyColumn(modifier = Modifier.fillMaxSize().padding(dimensionResource(R.dimen._16sdp))) {
        // With no pump picked, the page lists the pumps. The first item is the hint, which becomes
        // "no pump" when the list is null or empty.
        if (selected == null) {
            val relays = state.listWM ?: emptyList()
            item {
                MenuText(
                    stringResource(if (relays.isEmpty()) R.string.no_wm_pump else R.string.select_wm_pump),
                    ColorGray, R.dimen.s14sp, FontWeight.Normal
                )
            }
            // Each pump ends with a divider; a tap passes the pump to onSelectWM.
            items(relays) { relay ->
                ItemMenuButton(
                    R.drawable.ic_item_tank, relay.name ?: "", FCDarkColor, While,
                    R.drawable.ic_arrow_white_blue_dark_right
                ) { model.onSelectWM(relay) }
                PostListDivider()
            }
        } else {
            item { MenuText(selected.name ?: "", FCDarkColor, R.dimen.s20sp, FontWeight.SemiBold) }
            val logs = state.dataLog
            // "No changes" shows only for a non-null empty list. A null dataLog shows nothing
            // under the name.
            if (logs?.isEmpty() == true) {
                item { MenuText(stringResource(R.string.no_wm_changes), ColorGray, R.dimen.s14sp, FontWeight.Normal) }
            }
            items(logs ?: emptyList()) { log ->
                Column(modifier = Modifier.padding(vertical = dimensionResource(R.dimen._8sdp))) {
                    MenuText(log.sName ?: "", FCDarkColor, R.dimen.s16sp, FontWeight.SemiBold)
                    MenuText(stringResource(R.string.old_value, log.sOldValue ?: ""), FCDarkColor, R.dimen.s14sp, FontWeight.Normal)
                    MenuText(stringResource(R.string.new_value, log.sNewValue ?: ""), FCDarkColor, R.dimen.s14sp, FontWeight.Normal)
                    log.sDate?.let {
                        // sDate is taken as seconds and multiplied by 1000 for Date's
                        // milliseconds. It is formatted in the device's default time zone with US
                        // month names, so 86400 reads "Jan 02, 1970 00:00" in a UTC zone.
                        MenuText(
                            SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US).format(Date(it * 1000)),
                            ColorGray, R.dimen.s14sp, FontWeight.Normal
                        )
                    }
                }
                PostListDivider()
            }
        }
    }
}

/** The loading dialog while a call runs, else the dialog of the current code. */
@Composable
private fun LoadMenuView(model: MenuViewModel, context: Context) {
    // Loading takes precedence: no code dialog shows while isLoading is true.
    val scope = rememberCoroutineScope()
    val state = model.viewModelState.value
    if (state.isLoading) {
        DialogBoxLoading()
    } else {
        // When showErrorCode returns null no dialog shows. Each button passes its code to a helper
        // run in a coroutine.
        state.showErrorCode(context)?.let {
            ShowDialogByModals(it,
                onLeftButton = { code -> scope.launch(block = MenuScreenLoadMenuViewLeftModal(model, code)) },
                onRightButton = { code -> scope.launch(block = MenuScreenLoadMenuViewRightModal(model, code)) })
        }
    }
}

@Composable
private fun MenuText(text: String, color: Color, size: Int, weight: FontWeight) {
    // size is a dimension resource id; its value is reused as sp, so an s16sp resource gives the
    // text that many sp.
    Text(
        text = text,
        color = color,
        style = TextStyle(fontSize = dimensionResource(size).value.sp, fontWeight = weight, fontFamily = FontApp)
    )
}
